/*
 * Lists the favourite product names stored through SettingsUtils, shows an empty-state label when
 * there are none, and opens DetailsActivity for a tapped name. loadFavorites reads the stored list
 * again and builds a new adapter each time. It runs at creation, when the adapter reports a
 * removal, and after the remove-all menu item clears the list. openDetails looks the name up in
 * the FoodDatabase held by CalorieCalcApplication and passes the Product on. A banner ad is loaded
 * in onCreate and shown or hidden in onResume.
 */
package com.pelviria.caloriecalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelviria.caloriecalculator.adapter.FavoritesAdapter;
import com.pelviria.caloriecalculator.database.FoodDatabase;
import com.pelviria.caloriecalculator.model.Product;
import com.pelviria.caloriecalculator.util.AppActions;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter calls onFavoriteSelected and onFavoriteRemoved on this activity, because
 * loadFavorites passes this as its listener.
 */
public final class FavoritesActivity extends BaseActivity implements FavoritesAdapter.FavoritesClickListener {
    private HashMap _$_findViewCache;
    public AdView adView;
    private FavoritesAdapter adapter;
    /**
     * Replaced on every loadFavorites call; the empty list set in onCreate is overwritten right
     * away.
     */
    private ArrayList<String> favorites;

    /**
     * setIntent replaces the activity's own intent, so getIntent returns the details intent from
     * here on, not the intent this screen was started with.
     */
    private final void openDetails(String productName) {
        FoodDatabase database = CalorieCalcApplication.companion.getDatabase();
        // getDatabase throws if CalorieCalcApplication.onCreate has not yet set up the database.
        Product product = database.getProduct(productName);
        setIntent(new Intent(this, DetailsActivity.class));
        getIntent().putExtra("START_DETAILS_ACTIVITY_EXTRA", product);
        startActivity(getIntent());
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Rebuilds the list from stored settings. If getFavorites returns null, the check below
     * throws.
     */
    private final void loadFavorites() {
        Context context = this;
        this.favorites = SettingsUtils.Companion.getFavorites(context);
        ArrayList<String> favoritesList = this.favorites;
        if (favoritesList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesList");
        }
        // For an empty list it returns before making an adapter, so any earlier adapter stays
        // attached but hidden. The label shows and the list hides.
        if (favoritesList.isEmpty()) {
            TextView emptyView = (TextView) _$_findCachedViewById(R.id.tvEmptyView);
            Intrinsics.checkExpressionValueIsNotNull(emptyView, "tvEmptyView");
            emptyView.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvFavoriteSynonyms);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvFavoriteSynonyms");
            recyclerView.setVisibility(View.GONE);
            return;
        }
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvFavoriteSynonyms);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvFavoriteSynonyms");
        recyclerView.setVisibility(View.VISIBLE);
        TextView emptyView = (TextView) _$_findCachedViewById(R.id.tvEmptyView);
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "tvEmptyView");
        emptyView.setVisibility(View.GONE);
        // A new adapter is built on each non-empty load instead of updating the old one.
        this.adapter = new FavoritesAdapter(context, favoritesList, this);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvFavoriteSynonyms);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvFavoriteSynonyms");
        FavoritesAdapter favoritesAdapter = this.adapter;
        if (favoritesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favAdapter");
        }
        recyclerView.setAdapter(favoritesAdapter);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvFavoriteSynonyms);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvFavoriteSynonyms");
        // The layout manager is also replaced on every non-empty load.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The list is rebuilt from settings rather than updated in place.
     */
    @Override
    public void onFavoriteRemoved() {
        loadFavorites();
    }

    @Override
    public void onFavoriteSelected(String productName) {
        Intrinsics.checkParameterIsNotNull(productName, "productName");
        openDetails(productName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbarFavorites));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) _$_findCachedViewById(R.id.toolbarFavorites)).setNavigationIcon(R.drawable.ic_arrow_back_white);
        this.favorites = new ArrayList<>();
        ((TextView) _$_findCachedViewById(R.id.tvEmptyView)).setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.ic_favorite_border), null, null);
        // Must run after setContentView, since it looks up the list and the label views.
        loadFavorites();
        View findViewById = findViewById(R.id.adViewFavoritesBottom);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.adViewFavoritesBottom)");
        this.adView = (AdView) findViewById;
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = this.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        }
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        getMenuInflater().inflate(R.menu.favorites_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            // Clears every stored favourite, then reloads, which switches the screen to the empty
            // label.
            if (itemId == R.id.item_remove_all) {
                SettingsUtils.Companion.clearFavorites(this);
                loadFavorites();
            }
            // Remove-all also reaches this line, so its result comes from the superclass, not a
            // true of its own.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdView adView;
        // The banner shows only while AppActions says ads are to be shown, the same rule the diet
        // types screen uses.
        if (AppActions.actions.shouldShowAds(this)) {
            adView = this.adView;
            if (adView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            }
            adView.setVisibility(View.VISIBLE);
            return;
        }
        adView = this.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        }
        adView.setVisibility(View.GONE);
    }
}
