package com.pelviria.caloriecalculator.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelviria.caloriecalculator.MainActivity;
import com.pelviria.caloriecalculator.R;
import com.pelviria.caloriecalculator.model.Meal;
import com.pelviria.caloriecalculator.model.Product;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

/**
 * Use the static actions instance. Helpers the screens share: ration levels, meals, diet text,
 * ads, clipboard and navigation back to the launcher.
 */
public final class AppActions {
    public static final AppActions actions = new AppActions();

    /**
     * The calorie levels that rations_table holds rations for, in ascending order.
     */
    private static final int[] RATION_LEVELS = {1200, 1500, 2000, 2500, 3000};

    private AppActions() {
    }

    /**
     * The second value is the highest level not above kCal, or the lowest level when kCal is below
     * all of them; the first is kCal minus that level. For example, 1700 gives (200, 1500) and 1000
     * gives (-200, 1200).
     */
    public final Pair<Integer, Integer> getCaloriePair(int kCal) {
        int level = RATION_LEVELS[0];
        for (int ration : RATION_LEVELS) {
            if (ration <= kCal) {
                level = ration;
            }
        }
        return new Pair<>(kCal - level, level);
    }

    /**
     * Returns (complies, recommended, additional): the ration complies when nothing is left to add.
     */
    public final Triple<Boolean, Integer, Integer> calculateRation(int calories) {
        Pair<Integer, Integer> caloriePair = getCaloriePair(calories);
        return new Triple<>(caloriePair.getFirst() <= 0, caloriePair.getSecond(), caloriePair.getFirst());
    }

    /**
     * A ration's meals are separated by ";" in the order of the meal_names array; each meal keeps
     * its comma-separated ingredients.
     */
    public final List<Meal> loadMeals(Context context, String rationText) {
        String[] mealNames = context.getResources().getStringArray(R.array.meal_names);
        List<Meal> meals = new ArrayList<>();
        String[] mealRations = rationText.split(";");
        for (int i = 0; i < mealRations.length && i < mealNames.length; i++) {
            if (!mealRations[i].trim().isEmpty()) {
                meals.add(new Meal(mealNames[i], mealRations[i].trim()));
            }
        }
        return meals;
    }

    // weightInfo is the diet code of DietTypesActivity.DietType.
    public final String getDietInfo(Context context, int weightInfo) {
        return context.getResources().getStringArray(R.array.diet_info_array)[weightInfo];
    }

    // No ads setting exists, so the banner shows whenever the network is available.
    public final boolean shouldShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public final void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    // The same empty product that FoodDatabase returns when nothing matches.
    public final Product createDefaultProduct() {
        return new Product(0, "0.0", "0.0", "0.0", "0", 0);
    }

    // Returns to the launcher screen and closes the screens above it.
    public final void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
