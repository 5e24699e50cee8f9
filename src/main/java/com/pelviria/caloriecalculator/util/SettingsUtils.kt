/*
 * Keeps the app's user settings in one private SharedPreferences file whose name, like every key,
 * is read from string resources. The settings are the language, the ration and weight as ints,
 * five body parameters as strings, and a favorites list stored as one comma-separated string. The
 * private join and split helpers turn that string into a list and back for the favorite methods.
 * Every writer edits the file and calls apply(), so the new value is visible in memory at once and
 * written to disk in the background. Every getter returns a fixed default when its key is absent.
 */
package com.pelviria.caloriecalculator.util

import android.content.Context
import android.content.SharedPreferences
import com.pelviria.caloriecalculator.CalorieCalcApplication
import com.pelviria.caloriecalculator.R

/**
 * Settings utility methods.
 */
class SettingsUtils {

  companion object {

    private const val TAG = "SettingsUtils"

    /**
     * Inverse of split for the favorites string; for example ["apple","pear"] becomes
     * "apple,pear".
     */
    private fun join(values: List<String>): String {
      return values.joinToString(",")
    }

    private fun split(values: String): MutableList<String> {
      return when {
        // String.split on "" would give one empty entry, so an empty string is mapped to an empty
        // list instead.
        values.isEmpty() -> {
          mutableListOf()
        }
        else -> {
          // Entries are trimmed, so "apple, pear" yields "apple" and "pear" for the contains and
          // remove checks.
          values.split(",").map { it.trim() }.toMutableList()
        }
      }
    }

    private fun preferences(context: Context): SharedPreferences {
      // Both name and keys come from resources, so renaming them there changes which stored values
      // are found.
      return context.getSharedPreferences( context.getString(R.string.settings_file), Context.MODE_PRIVATE)
    }

    fun getLanguage(context: Context): String {
      // With no language saved yet, the locale name of AppLocale.RUS is returned.
      return preferences(context).getString(context.getString(R.string.settings_language), CalorieCalcApplication.AppLocale.RUS.localeName)!!
    }

    fun saveRationAndWeight(context: Context, ration: Int, weight: Int) {
        val editor = preferences(context).edit()
        editor.putInt(context.getString(R.string.settings_ration), ration)
        editor.putInt(context.getString(R.string.settings_weight_info), weight)
        editor.apply()
    }

    fun saveLanguage(context: Context, language: String) {
        val prefs = preferences(context)
        val editor = prefs.edit()
        editor.putString(context.getString(R.string.settings_language), language)
        editor.apply()
    }

    /**
     * All five values go into one editor and one apply() call, so they are stored together.
     */
    fun saveBodyParams(context: Context,
                              lifeStyle: String,
                              sex: String,
                              age: String,
                              height: String,
                              weight: String) {
        val prefs = preferences(context)
        val editor = prefs.edit()
        editor.putString(context.getString(R.string.settings_body_param_life_style), lifeStyle)
        editor.putString(context.getString(R.string.settings_body_param_sex), sex)
        editor.putString(context.getString(R.string.settings_body_param_age), age)
        editor.putString(context.getString(R.string.settings_body_param_height), height)
        editor.putString(context.getString(R.string.settings_body_param_weight), weight)
        editor.apply()
    }

    fun getRation(context: Context): Int {
        // Reads the same key saveRationAndWeight writes and returns 0 until something is saved.
        return preferences(context).getInt(context.getString(R.string.settings_ration), 0)
    }

    fun addFavorite(context: Context, term: String) {
        val prefs = preferences(context)
        val editor = prefs.edit()
        val favorites = prefs.getString(context.getString(R.string.settings_favorites), "")!!
        // The cases are checked in order. For "apple,pear", adding "plum" gives "apple,pear,plum",
        // and adding "pear" leaves the string unchanged.
        val updatedFav = when {
            favorites.isEmpty() -> { term }
            split(favorites).contains(term) -> { favorites }
            // Avoids a doubled comma: "apple," plus "plum" becomes "apple,plum".
            favorites.endsWith(",") -> {
                favorites + term
            }
            else -> {
                "$favorites,$term"
            }

        }
        editor.putString(context.getString(R.string.settings_favorites), updatedFav)
        editor.apply()
    }

    fun getWeightInfo(context: Context): Int {
        return preferences(context).getInt(context.getString(R.string.settings_weight_info), 0)
    }

    fun removeFavorite(context: Context, term: String) {
      val prefs = preferences(context)
      val editor = prefs.edit()
      val favoritesString = prefs.getString(context.getString(R.string.settings_favorites), "")!!
      // With no favorites stored, nothing is written.
      if (favoritesString.isNotEmpty()) {
        val favorites = split(favoritesString)
        // Only the first matching entry is removed, and a term that is not present leaves the list
        // unchanged.
        favorites.remove(term)
        // Rejoining drops any spaces after commas, so the stored string is rewritten in the plain
        // "a,b" form.
        editor.putString(context.getString(R.string.settings_favorites), join(favorites))
        editor.apply()
      }
    }

    fun getLifeStyle(context: Context): String {
        return preferences(context).getString(context.getString(R.string.settings_body_param_life_style), "")!!
    }

    fun isFavorite(context: Context, term: String): Boolean {
      val prefs = preferences(context)
      val favorites = prefs.getString(context.getString(R.string.settings_favorites), "")!!
      // Uses the trimmed entries from split, so a stored " pear" still matches "pear".
      return split(favorites).contains(term)
    }

    fun getSex(context: Context): String {
      return preferences(context).getString(context.getString(R.string.settings_body_param_sex), "")!!
    }

    fun getAge(context: Context): String {
      return preferences(context).getString(context.getString(R.string.settings_body_param_age), "")!!
    }

    fun getHeight(context: Context): String {
      return preferences(context).getString(context.getString(R.string.settings_body_param_height), "")!!
    }

    fun getWeight(context: Context): String {
      return preferences(context).getString(context.getString(R.string.settings_body_param_weight), "")!!
    }

    fun getFavorites(context: Context): ArrayList<String> {
      val favoritesString = preferences(context).getString(context.getString(R.string.settings_favorites), "")!!
      // Returns a new list, so changing it does not change the stored favorites.
      return ArrayList(split(favoritesString))
    }

    fun clearFavorites(context: Context) {
      val editor = preferences(context).edit()
      editor.putString(context.getString(R.string.settings_favorites), "")
      editor.apply()
    }

    fun clearBodyParams(context: Context) {
        val editor = preferences(context).edit()
        // Writing "" leaves the body-parameter getters returning the same value as when nothing
        // was saved.
        editor.putString(context.getString(R.string.settings_body_param_life_style), "")
        editor.putString(context.getString(R.string.settings_body_param_sex), "")
        editor.putString(context.getString(R.string.settings_body_param_age), "")
        editor.putString(context.getString(R.string.settings_body_param_height), "")
        editor.putString(context.getString(R.string.settings_body_param_weight), "")
        // Also sets the int under settings_ration_number_value to 0 in the same apply().
        editor.putInt(context.getString(R.string.settings_ration_number_value), 0)
        editor.apply()
    }
  }
}
