/*
 * Shows rations for a calorie amount in a two-column grid and opens the tapped ration's day
 * screen. onCreate reads the calories and day of the week from intent extras, loads the matching
 * rations from the application database and attaches the adapter. The adapter's click callback
 * reports an index back into that same list. A banner ad is loaded in onCreate, and onResume shows
 * or hides it through AppActions.shouldShowAds, so adView must be set in onCreate first.
 */
package com.pelviria.caloriecalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelviria.caloriecalculator.adapter.RationListAdapter;
import com.pelviria.caloriecalculator.model.Ration;
import com.pelviria.caloriecalculator.util.AppActions;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RationListActivity extends BaseActivity {
    public RationListAdapter rationListAdapter;
    public AdView adView;
    private int calories;
    private HashMap _$_findViewCache;
    /**
     * The empty defaults mean that, without both extras, the grid is built from an empty list and
     * the day stays an empty string.
     */
    private String dayOfTheWeek = "";
    private ArrayList<Ration> rationList = new ArrayList();

    public static final int getCalories(RationListActivity activity) {
        return activity.calories;
    }

    /**
     * Static wrapper that lets the index listener reach the private startRationForADay.
     */
    public static final void launchRationForADay(RationListActivity activity, Ration ration, int calories, String dayOfTheWeek) {
        activity.startRationForADay(ration, calories, dayOfTheWeek);
    }

    private final void startRationForADay(Ration ration, int calories, String dayOfTheWeek) {
        Intent intent = new Intent(this, RationForADayActivity.class);
        // putExtra accepts the Ration object only because it is Serializable or Parcelable.
        intent.putExtra("START_RATION_FOR_A_DAY_ACTIVITY_RATION_EXTRA", ration);
        intent.putExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", calories);
        intent.putExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA", dayOfTheWeek);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private final void setupRationList(final ArrayList<Ration> arrayList) {
        // Opens the ration at the clicked index
        Function1<Integer, Unit> rationIndexListener = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer rationIndex) {
                // Indexes the same list handed to the adapter, so positions line up with the grid.
                Ration ration = arrayList.get(rationIndex);
                launchRationForADay(RationListActivity.this, ration, getCalories(RationListActivity.this),
                        getDayOfTheWeek(RationListActivity.this));
                return Unit.INSTANCE;
            }
        };
        Context context = this;
        this.rationListAdapter = new RationListAdapter(context, arrayList, this.calories, rationIndexListener);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(AppResources.ViewIds.rvRationList);
        recyclerView.setAdapter(this.rationListAdapter);
        recyclerView = (RecyclerView) _$_findCachedViewById(AppResources.ViewIds.rvRationList);
        // The grid has two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    public static final String getDayOfTheWeek(RationListActivity activity) {
        return activity.dayOfTheWeek;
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

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ration_list);
        setSupportActionBar((Toolbar) _$_findCachedViewById(AppResources.ViewIds.toolbarRationList));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        // Both extras are required. If either is missing, calories stays 0 and no database query
        // runs.
        if (getIntent().hasExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA") && getIntent().hasExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA")) {
            this.calories = getIntent().getIntExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", 0);
            this.dayOfTheWeek = getIntent().getStringExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA");
            // Rations are fetched by the calorie amount that came from the intent.
            this.rationList = CalorieCalcApplication.companion.getDatabase().getRations(this.calories);
        }
        setupRationList(this.rationList);
        // The ad view is fetched directly, bypassing the view cache.
        this.adView = (AdView) findViewById(R.id.adViewRationListBottom);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is re-evaluated on each resume, so the banner's visibility is decided every time
        // the screen returns to the foreground.
        if (AppActions.actions.shouldShowAds(this)) {
            this.adView.setVisibility(View.VISIBLE);
            return;
        }
        // GONE also frees the banner's layout space.
        this.adView.setVisibility(View.GONE);
    }
}
