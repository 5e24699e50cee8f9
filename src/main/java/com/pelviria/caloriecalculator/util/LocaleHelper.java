/*
 * Switches the app's language by storing a language code in the default shared preferences and
 * building a context configured for that locale. applyLanguage saves the code and then applies it,
 * while applySavedLanguage reads the stored code, falling back to the Russian code, and applies
 * that. Both return the context the caller should use from then on. Applying a language also
 * changes the process-wide default locale through Locale.setDefault.
 */
package com.pelviria.caloriecalculator.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleHelper {

    /**
     * These language codes and the preference key are exposed through the static getters below and
     * used by the companion.
     */
    private static final String RUSSIAN_CODE = "ru";

    private static final String UKRAINIAN_CODE = "uk";

    private static final String LANGUAGE_KEY = "language_key";

    public static final LocaleHelper.LocaleHelperCompanion companion = new LocaleHelper.LocaleHelperCompanion(null);

    public static final String getRussianCode() {
        return RUSSIAN_CODE;
    }

    public static final String getUkrainianCode() {
        return UKRAINIAN_CODE;
    }

    public static final String getLanguageKey() {
        return LANGUAGE_KEY;
    }

    public static final class LocaleHelperCompanion {

        private LocaleHelperCompanion() {
        }

        // Used only to create the shared static instance.
        public LocaleHelperCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * commit writes synchronously, so a getSavedLanguage call right after applyLanguage
         * already sees the new code; the annotation silences the lint warning about using commit.
         */
        @SuppressLint({"ApplySharedPref"})
        private final void saveLanguage(Context c, String lang) {
            PreferenceManager.getDefaultSharedPreferences(c)
                    .edit()
                    .putString(LocaleHelper.getLanguageKey(), lang)
                    .commit();
        }

        // Sets the default locale and returns a context whose resources use it.
        private final Context createLocalizedContext(Context c, String lang) {

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Resources res = c.getResources();

            Intrinsics.checkExpressionValueIsNotNull(res, "res");
            Configuration  cfg = res.getConfiguration();

            // Copies the current configuration so that setting the locale does not modify the
            // object returned by getConfiguration.
            Configuration  conf = new Configuration(cfg);

            // From API 17, a new context carrying the locale is returned and the given one is left
            // untouched; older devices instead have the given context's resources updated in place
            // and get that same context back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(locale);
                Context  context = c.createConfigurationContext(conf);
                Intrinsics.checkExpressionValueIsNotNull(context, "context.createConfigurationContext(config)");
                return context;
            } else {
                conf.locale = locale;
                res.updateConfiguration(conf, res.getDisplayMetrics());
                return c;
            }
        }

        public final Context applySavedLanguage(Context c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            return createLocalizedContext(c, getSavedLanguage(c));
        }

        public final Context applyLanguage(Context c, String lang) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            Intrinsics.checkParameterIsNotNull(lang, "language");
            saveLanguage(c, lang);
            return createLocalizedContext(c, lang);
        }

        public final String getDefaultLanguage() {
            return LocaleHelper.getRussianCode();
        }

        public final String getUkrainianLanguage() {
            return LocaleHelper.getUkrainianCode();
        }

        public final String getSavedLanguage(Context c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            // Returns the stored code, or the Russian code when nothing has been saved yet.
            String str = PreferenceManager.getDefaultSharedPreferences(c)
                    .getString(LocaleHelper.getLanguageKey(), getDefaultLanguage());
            Intrinsics.checkExpressionValueIsNotNull(str, "prefs.getString(LANGUAGE_KEY, LANGUAGE_RUS)");
            return str;
        }

    }
}
