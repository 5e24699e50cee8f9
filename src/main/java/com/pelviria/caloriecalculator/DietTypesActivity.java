/*
 * Shows three daily calorie targets derived from the norm passed in the starting intent, and opens
 * RationActivity with the one the user taps. onCreate reads the norm and derives the loss and
 * fast-loss values through CalorieCalculator. It then fills the three labels, registers this
 * activity as click listener on the three cards and loads a banner ad. onClick logs the chosen
 * diet to analytics, then startRationActivity saves the calories and diet code in settings and
 * passes both as extras. onResume shows or hides the banner.
 */
package com.pelviria.caloriecalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelviria.caloriecalculator.util.AnalyticsEvents;
import com.pelviria.caloriecalculator.util.AppActions;
import com.pelviria.caloriecalculator.util.CalorieCalculator;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import java.util.HashMap;

public final class DietTypesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This class overrides _$_findCachedViewById, so its lookups use this map, not the one in
     * BaseActivity.
     */
    private HashMap _$_findViewCache;
    /**
     * Assigned in onCreate; onResume throws if it is still null.
     */
    public AdView adView;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * These three stay 0 when the intent lacks the norm extra. The labels then show 0, and every
     * card starts RationActivity with 0 calories.
     */
    private int looseWeight;
    private int looseWeightFast;
    private int normWeight;

    /**
     * Only getCode is read, to turn the chosen diet into the int that is passed and saved.
     */
    public enum DietType {
        /**
         * The values 0, 1 and 2 are passed and saved as the diet type code.
         */
        NORM_WEIGHT(0),
        LOOSE_WEIGHT(1),
        LOOSE_WEIGHT_FAST(2);
        
        private final int code;

        public final int getCode() {
            return this.code;
        }

        private DietType(int code) {
            this.code = code;
        }
    }

    /**
     * Saves the values through SettingsUtils as well as putting them in the intent, before
     * starting the activity. The forward slide pair here is the reverse of the one used on back
     * and up navigation.
     */
    private final void startRationActivity(int calories, int dietType) {
        Context context = this;
        Intent intent = new Intent(context, RationActivity.class);
        intent.putExtra("START_RATION_ACTIVITY_EXTRA", calories);
        intent.putExtra("START_RATION_ACTIVITY_WEIGHT_INFO_EXTRA", dietType);
        SettingsUtils.Companion.saveRationAndWeight(context, calories, dietType);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * findViewById may return null. A stored null reads back as a miss, so an id that is not found
     * is looked up again on each call.
     */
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
    public void onClick(View view) {
        // The ids are compared as boxed values, so a null view fails the first two checks; the
        // third branch checks for null itself. Clicks on any other view do nothing.
        if (Intrinsics.areEqual(view != null ? Integer.valueOf(view.getId()) : null, Integer.valueOf(R.id.cvNormalWeight))) {
            FirebaseAnalytics analytics = this.firebaseAnalytics;
            // firebaseAnalytics is set in onCreate, so this throws only for a click handled before
            // onCreate.
            if (analytics == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFirebaseAnalytics");
            }
            AnalyticsEvents.companion.logDietType(analytics, "normal");
            // normWeight goes to RationActivity unchanged, with code 0.
            startRationActivity(this.normWeight, DietType.NORM_WEIGHT.getCode());
        } else if (Intrinsics.areEqual(view != null ? Integer.valueOf(view.getId()) : null, Integer.valueOf(R.id.cvLooseWeight))) {
            FirebaseAnalytics analytics = this.firebaseAnalytics;
            if (analytics == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFirebaseAnalytics");
            }
            AnalyticsEvents.companion.logDietType(analytics, "loose_weight");
            startRationActivity(this.looseWeight, DietType.LOOSE_WEIGHT.getCode());
        } else if (view != null) {
            if (view.getId() == R.id.cvLooseWeightFast) {
                FirebaseAnalytics analytics = this.firebaseAnalytics;
                if (analytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFirebaseAnalytics");
                }
                AnalyticsEvents.companion.logDietType(analytics, "loose_weight_fast");
                startRationActivity(this.looseWeightFast, DietType.LOOSE_WEIGHT_FAST.getCode());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any cached lookup, or every id resolves to null.
        setContentView(R.layout.activity_diet_types);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAnalytics.getInstance(this)");
        this.firebaseAnalytics = instance;
        // The toolbar has to become the action bar before getSupportActionBar can return it for
        // the up-button setup below.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbarDietTypes));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        if (getIntent().hasExtra("START_DIET_TYPES_ACTIVITY_EXTRA")) {
            // If the extra is present, 0 is only the fallback for a missing or wrong-typed value.
            this.normWeight = getIntent().getIntExtra("START_DIET_TYPES_ACTIVITY_EXTRA", 0);
            // Both derived targets are computed from normWeight alone, so they change whenever the
            // passed norm changes.
            this.looseWeight = CalorieCalculator.companion.lossCalories(this.normWeight);
            this.looseWeightFast = CalorieCalculator.companion.fastLossCalories(this.normWeight);
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.ratioNorm);
        Intrinsics.checkExpressionValueIsNotNull(textView, "ratioNorm");
        // Each label string formats its calorie value into a placeholder.
        textView.setText(getString(R.string.norm_weight_info_label, new Object[]{Integer.valueOf(this.normWeight)}));
        textView = (TextView) _$_findCachedViewById(R.id.ratioLooseWeight);
        Intrinsics.checkExpressionValueIsNotNull(textView, "ratioLooseWeight");
        textView.setText(getString(R.string.loose_weight_info_label, new Object[]{Integer.valueOf(this.looseWeight)}));
        textView = (TextView) _$_findCachedViewById(R.id.ratioLooseWeightFast);
        Intrinsics.checkExpressionValueIsNotNull(textView, "ratioLooseWeightFast");
        textView.setText(getString(R.string.loose_weight_fast_info_label, new Object[]{Integer.valueOf(this.looseWeightFast)}));
        ((CardView) _$_findCachedViewById(R.id.cvNormalWeight)).setOnClickListener(this);
        ((CardView) _$_findCachedViewById(R.id.cvLooseWeight)).setOnClickListener(this);
        ((CardView) _$_findCachedViewById(R.id.cvLooseWeightFast)).setOnClickListener(this);
        // The ad view is fetched with a plain findViewById and kept in adView rather than in the
        // view cache.
        View findViewById = findViewById(R.id.adViewDietTypesBottom);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.adViewDietTypesBottom)");
        this.adView = (AdView) findViewById;
        // The ad is requested even when onResume will hide the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = this.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        }
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        // Only the up button is handled here. Every other item goes to the superclass and returns
        // its result.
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
        // As on the other screens with a banner, it shows only while ads are to be shown.
        AdView adView = this.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        }
        adView.setVisibility(AppActions.actions.shouldShowAds(this) ? View.VISIBLE : View.GONE);
    }
}
