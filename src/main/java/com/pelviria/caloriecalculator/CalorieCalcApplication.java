/*
 * Holds app-wide state: a FoodDatabase built in onCreate and the current AppLocale, both reached
 * through static accessors that the Companion instance forwards to. The base context is wrapped by
 * LocaleHelper with the saved language before it is attached, and the language is applied again on
 * each configuration change. onCreate also maps the language saved in settings to an AppLocale.
 * getDatabaseInstance and Companion.getDatabase depend on onCreate having run first.
 */
package com.pelviria.caloriecalculator;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.pelviria.caloriecalculator.util.LocaleHelper;
import com.pelviria.caloriecalculator.util.SettingsUtils;
import com.pelviria.caloriecalculator.database.FoodDatabase;

public final class CalorieCalcApplication extends Application {
    /**
     * DEFAULT and RUS carry the same code "ru". The onCreate mapping picks only RUS or UKR, so
     * DEFAULT holds only until onCreate runs.
     */
    public enum AppLocale {
        DEFAULT("ru"),
        UKR("ua"),
        RUS("ru");
        
        private final String localeName;

        public final String getLocaleName() {
            return this.localeName;
        }

        private AppLocale(String localeName) {
            Intrinsics.checkParameterIsNotNull(localeName, "localeName");
            this.localeName = localeName;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The public constructor takes an unused marker argument; the static companion field calls
         * it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FoodDatabase getDatabase() {
            return CalorieCalcApplication.getDatabaseInstance();
        }

        public final void setLocale(AppLocale appLocale) {
            Intrinsics.checkParameterIsNotNull(appLocale, "<set-?>");
            CalorieCalcApplication.setAppLocale(appLocale);
        }

        public final AppLocale getLocale() {
            return CalorieCalcApplication.getAppLocale();
        }
    }

    public static final Companion companion = new Companion(null);
    public static FoodDatabase database;
    private static AppLocale locale = AppLocale.DEFAULT;

    // Fails when the database is read before onCreate has set it up.
    public static final FoodDatabase getDatabaseInstance() {
        FoodDatabase foodDatabase = database;
        if (foodDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("databaseInstance");
        }
        return foodDatabase;
    }

    public static final void setAppLocale(AppLocale appLocale) {
        CalorieCalcApplication.locale = appLocale;
    }

    public static final AppLocale getAppLocale() {
        return locale;
    }

    @Override
    protected void attachBaseContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "base");
        Context wrappedContext = LocaleHelper.companion.applySavedLanguage(context);
        super.attachBaseContext(wrappedContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Unlike attachBaseContext, this call discards the context it returns.
        LocaleHelper.companion.applySavedLanguage(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        database = new FoodDatabase(applicationContext);
        String language = SettingsUtils.Companion.getLanguage(this);
        // Anything other than "ua" becomes RUS. For example, "ru" gives RUS, "ua" gives UKR, and
        // null or "en" gives RUS.
        locale = Intrinsics.areEqual(language, AppLocale.RUS.getLocaleName()) ? AppLocale.RUS : (!Intrinsics.areEqual(language, AppLocale.UKR.getLocaleName())) ? AppLocale.RUS : AppLocale.UKR;
    }
}
