/*
 * Sends user choices to Firebase Analytics as named events through a single static companion
 * instance. Each method creates a fresh Bundle, copies its string arguments into it under fixed
 * parameter keys, and passes it with one event name to the supplied FirebaseAnalytics object.
 * Nothing is cached or shared between calls, and a null argument throws before anything is logged.
 */
package com.pelviria.caloriecalculator.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsEvents {
    /**
     * Callers reach the logging methods through this shared instance, for example
     * AnalyticsEvents.companion.logDietType(analytics, type).
     */
    public static final AnalyticsEventsCompanion companion = new AnalyticsEventsCompanion(null);

    public static final class AnalyticsEventsCompanion {
        private AnalyticsEventsCompanion() {
        }

        // Used only to create the shared static instance.
        public AnalyticsEventsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Logs a "favorite_product" event whose only parameter is the product name.
         */
        public final void logFavoriteProduct(FirebaseAnalytics firebaseAnalytics, String productName) {
            Intrinsics.checkParameterIsNotNull(firebaseAnalytics, "firebaseAnalytics");
            Intrinsics.checkParameterIsNotNull(productName, "productName");

            Bundle bundle = new Bundle();
            bundle.putString("product_name", productName);
            firebaseAnalytics.logEvent("favorite_product", bundle);
        }

        /**
         * Sends the form values unparsed, so age, height and weight arrive as text exactly as
         * passed, alongside the chosen lifestyle and sex.
         */
        public final void logBodyParameters(FirebaseAnalytics firebaseAnalytics, String selectedLifeStyle, String selectedSex, String ageString, String heightString, String weightString) {
            Intrinsics.checkParameterIsNotNull(firebaseAnalytics, "firebaseAnalytics");
            Intrinsics.checkParameterIsNotNull(selectedLifeStyle, "selectedLifeStyle");
            Intrinsics.checkParameterIsNotNull(selectedSex, "selectedSex");
            Intrinsics.checkParameterIsNotNull(ageString, "ageString");
            Intrinsics.checkParameterIsNotNull(heightString, "heightString");
            Intrinsics.checkParameterIsNotNull(weightString, "weightString");

            Bundle bundle = new Bundle();
            bundle.putString("lifestyle", selectedLifeStyle);
            bundle.putString("sex", selectedSex);
            bundle.putString("age", ageString);
            bundle.putString("height", heightString);
            bundle.putString("weight", weightString);
            firebaseAnalytics.logEvent("body_parameters", bundle);
        }

        /**
         * Logs the chosen diet type under the "diet_type_event" event name.
         */
        public final void logDietType(FirebaseAnalytics firebaseAnalytics, String dietType) {
            Intrinsics.checkParameterIsNotNull(firebaseAnalytics, "firebaseAnalytics");
            Intrinsics.checkParameterIsNotNull(dietType, "dietType");

            Bundle bundle = new Bundle();
            bundle.putString("diet_type", dietType);
            firebaseAnalytics.logEvent("diet_type_event", bundle);
        }
    }

}
