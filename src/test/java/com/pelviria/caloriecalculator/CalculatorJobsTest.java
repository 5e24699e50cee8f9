/*
 * Robolectric tests drive the calorie calculator the way a user does, from the launcher or a
 * screen's own buttons, and check what each step stores in the settings, what it shows and which
 * screen it starts next. Small helpers fill the body parameters form, read a field's error text
 * and build the intents that the ration screens expect. The formula and ration level tests also
 * call the calculator and AppActions directly, with worked numbers that show how the values are
 * truncated. The language test keeps a favorite through two switches and a simulated application
 * restart. The banner test sets the network on and off for each screen that has an ad.
 */
package com.pelviria.caloriecalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.pelviria.caloriecalculator.model.Meal;
import com.pelviria.caloriecalculator.model.Product;
import com.pelviria.caloriecalculator.model.Ration;
import com.pelviria.caloriecalculator.util.AppActions;
import com.pelviria.caloriecalculator.util.CalorieCalculator;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

/** The calculator flow, user data, language and ad banner, run from where a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {
    /**
     * Settings written through this context are the same ones that the screens under test read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final CalorieCalculator.CalorieCalculatorCompanion calculator = CalorieCalculator.companion;

    /**
     * Every call ends with a tap on Calculate, so each call is one full validation and, on valid
     * input, one started screen.
     */
    private static void fill(Activity parameters, String age, String height, String weight) {
        ((EditText) parameters.findViewById(R.id.inputAge)).setText(age);
        ((EditText) parameters.findViewById(R.id.inputHeight)).setText(height);
        ((EditText) parameters.findViewById(R.id.inputWeight)).setText(weight);
        parameters.findViewById(R.id.buttonCalculate).performClick();
    }

    /**
     * Gives null when the layout shows no error, which is how the tests check that a field was
     * accepted.
     */
    private static String error(Activity parameters, int layoutId) {
        CharSequence error = ((TextInputLayout) parameters.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Carries the two extras that the week screen reads: the daily calories and the diet code.
     */
    private static Intent rationIntent(int calories, int weightInfo) {
        return new Intent().putExtra("START_RATION_ACTIVITY_EXTRA", calories)
                .putExtra("START_RATION_ACTIVITY_WEIGHT_INFO_EXTRA", weightInfo);
    }

    /**
     * Takes the first ration of the level that serves these calories, so the day screen compares
     * the calories with that level.
     */
    private RationForADayActivity dayRation(int calories) {
        Ration ration = CalorieCalcApplication.companion.getDatabase().getRations(calories).get(0);
        return Screens.start(RationForADayActivity.class, new Intent()
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", calories)
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA", "вторник")
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_RATION_EXTRA", ration));
    }

    @Test
    public void dailyCaloriesFromTheLauncher() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        // No ration is stored yet, so the ration menu item leads to the parameters form and not to
        // a week.
        shadowOf(main).clickMenuItem(R.id.navigation_ration);
        ParametersActivity parameters = Screens.follow(main, ParametersActivity.class);

        fill(parameters, "", "", "");
        assertEquals("Введите возраст от 1 до 110 лет", error(parameters, R.id.inputAgeLayout));
        assertEquals("Введите рост от 61 до 220 см", error(parameters, R.id.inputHeightLayout));
        assertEquals("Введите вес от 21 до 200 кг", error(parameters, R.id.inputWeightLayout));
        // With all three fields empty the form shows its three errors and starts no screen.
        assertNull(shadowOf(parameters).getNextStartedActivity());

        ((RadioButton) parameters.findViewById(R.id.radioButtonM)).setChecked(true);
        ((Spinner) parameters.findViewById(R.id.spinnerLifestyle)).setSelection(2);
        // Spinner position 2 is "Средняя активность", as the stored lifestyle below confirms, and
        // its factor of 1.55 appears in the worked formula.
        fill(parameters, "30", "170", "70");
        assertNull(error(parameters, R.id.inputAgeLayout));
        DietTypesActivity dietTypes = Screens.follow(parameters, DietTypesActivity.class);
        // (10 * 70 + 6.25 * 170 - 5 * 30 + 5) * 1.55 = 2507.125
        assertEquals(2507, dietTypes.getIntent().getIntExtra("START_DIET_TYPES_ACTIVITY_EXTRA", 0));
        assertEquals("Мужчина", SettingsUtils.Companion.getSex(app));
        assertEquals("Средняя активность", SettingsUtils.Companion.getLifeStyle(app));
        assertEquals("70", SettingsUtils.Companion.getWeight(app));
        // Exactly one body_parameters event is logged, even though the first Calculate tap was
        // rejected.
        assertEquals(1, FoodJobsTest.events("body_parameters"));
    }

    @Test
    public void fieldsAcceptOnlyTheirBounds() {
        ParametersActivity parameters = Screens.start(ParametersActivity.class, new Intent());
        // Each value is one below its range, so all three fields report errors together.
        fill(parameters, "0", "60", "20");
        assertEquals(Arrays.asList("Введите возраст от 1 до 110 лет", "Введите рост от 61 до 220 см", "Введите вес от 21 до 200 кг"),
                Arrays.asList(error(parameters, R.id.inputAgeLayout), error(parameters, R.id.inputHeightLayout), error(parameters, R.id.inputWeightLayout)));
        // Each value is one above its range; the same three messages appear.
        fill(parameters, "111", "221", "201");
        assertEquals("Введите возраст от 1 до 110 лет", error(parameters, R.id.inputAgeLayout));
        assertEquals("Введите рост от 61 до 220 см", error(parameters, R.id.inputHeightLayout));
        assertEquals("Введите вес от 21 до 200 кг", error(parameters, R.id.inputWeightLayout));
        // The lowest allowed values are accepted and lead on to the diet types screen, so the
        // lower bounds are inclusive.
        fill(parameters, "1", "61", "21");
        assertNull(error(parameters, R.id.inputHeightLayout));
        assertEquals(DietTypesActivity.class.getName(), shadowOf(parameters).getNextStartedActivity().getComponent().getClassName());
        // The highest allowed values are accepted too, so the upper bounds are inclusive as well.
        fill(parameters, "110", "220", "200");
        assertNull(error(parameters, R.id.inputWeightLayout));
        assertEquals(DietTypesActivity.class.getName(), shadowOf(parameters).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calculatorFormulas() {
        // Lifestyle names are read from the resources so that the test uses the same strings as
        // the spinner.
        String sitting = app.getResources().getStringArray(R.array.lifestyle_array)[0];
        String sportsman = app.getResources().getStringArray(R.array.lifestyle_array)[4];
        // woman: (700 + 1062.5 - 150 - 161) * 1.2 = 1741.8; man: (700 + 1062.5 - 150 + 5) * 1.2 = 1941
        assertEquals(1741, calculator.calculateDailyCalories(app, sitting, "Женщина", "30", "170", "70"));
        assertEquals(1941, calculator.calculateDailyCalories(app, sitting, "Мужчина", "30", "170", "70"));
        // The sportsman result of 3073 equals 1617.5 times 1.9, which is 3073.25 truncated.
        assertEquals(3073, calculator.calculateDailyCalories(app, sportsman, "Мужчина", "30", "170", "70"));
        // An unknown lifestyle gives 1941, the same as the sitting lifestyle, so it falls back to
        // the 1.2 factor.
        assertEquals(1941, calculator.calculateDailyCalories(app, "unknown", "Мужчина", "30", "170", "70"));
        assertEquals(1600, calculator.lossCalories(2000));
        assertEquals(1200, calculator.fastLossCalories(2000));
        // 1999 times 0.8 is 1599.2, expected as 1599; the loss targets are truncated as well.
        assertEquals(1599, calculator.lossCalories(1999));
        // The expected week is 2249 times 1.0, 0.9, 0.85, 1.1, 1.0, 1.3 and 0.85, each truncated,
        // for example 2249 times 0.85 is 1911.65, giving 1911.
        assertArrayEquals(new Integer[]{2249, 2024, 1911, 2473, 2249, 2923, 1911}, calculator.calculateWeeklyRations(2249));
    }

    @Test
    public void editFromUserDataFillsTheSavedValues() {
        // The saved values must come back in the form. Spinner position 3 is "Высокая активность",
        // and the sex "Мужчина" selects the male radio button.
        SettingsUtils.Companion.saveBodyParams(app, "Высокая активность", "Мужчина", "40", "180", "90");
        UserDataActivity userData = Screens.start(UserDataActivity.class, new Intent());
        userData.findViewById(R.id.buttonEditUserData).performClick();
        ParametersActivity parameters = Screens.follow(userData, ParametersActivity.class);
        assertEquals("40", ((EditText) parameters.findViewById(R.id.inputAge)).getText().toString());
        assertEquals("180", ((EditText) parameters.findViewById(R.id.inputHeight)).getText().toString());
        assertEquals("90", ((EditText) parameters.findViewById(R.id.inputWeight)).getText().toString());
        assertEquals(3, ((Spinner) parameters.findViewById(R.id.spinnerLifestyle)).getSelectedItemPosition());
        assertTrue(((RadioButton) parameters.findViewById(R.id.radioButtonM)).isChecked());
        // Recalculating from the filled form keeps the stored sex, so the edit path writes back
        // the same values.
        parameters.findViewById(R.id.buttonCalculate).performClick();
        assertEquals("Мужчина", SettingsUtils.Companion.getSex(app));
    }

    @Test
    public void dietTypesShowTheThreeTargetsAndOpenTheWeek() {
        DietTypesActivity dietTypes = Screens.start(DietTypesActivity.class,
                new Intent().putExtra("START_DIET_TYPES_ACTIVITY_EXTRA", 2000));
        assertTrue(Screens.texts(dietTypes).containsAll(Arrays.asList("Поддержание веса: 2000 ккал в день",
                "Похудение: 1600 ккал в день", "Быстрое похудение: 1200 ккал в день")));
        // The loss card stores ration 1600 with diet code 1 and passes the same pair to the week
        // screen. This is the pair the launcher later reads to skip the form.
        dietTypes.findViewById(R.id.cvLooseWeight).performClick();
        assertEquals(1, FoodJobsTest.events("diet_type_event"));
        assertEquals(1600, SettingsUtils.Companion.getRation(app));
        assertEquals(1, SettingsUtils.Companion.getWeightInfo(app));
        Intent week = shadowOf(dietTypes).getNextStartedActivity();
        assertEquals(1600, week.getIntExtra("START_RATION_ACTIVITY_EXTRA", 0));
        assertEquals(1, week.getIntExtra("START_RATION_ACTIVITY_WEIGHT_INFO_EXTRA", -1));
    }

    @Test
    public void weekRationOpensADayAndIsSavedForTheLauncher() {
        RationActivity week = Screens.start(RationActivity.class, rationIntent(2000, 1));
        List<String> texts = Screens.texts(week);
        // The week screen shows Monday at the full 2000 and Tuesday at 1800, which is 0.9 of 2000
        // as in the weekly factors above.
        assertTrue(texts.containsAll(Arrays.asList("Похудение", "Пн", "2000 ккал", "Вт", "1800 ккал")));
        assertEquals(7, ((RecyclerView) week.findViewById(R.id.rvRationForAWeek)).getAdapter().getItemCount());

        // Row 1 is Tuesday. It opens the list of rations for 1800 calories and passes the day's
        // name along.
        Screens.tapRow(week, R.id.rvRationForAWeek, 1, R.id.dayRowCardView);
        Intent day = shadowOf(week).getNextStartedActivity();
        assertEquals(RationListActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(1800, day.getIntExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", 0));
        assertEquals("вторник", day.getStringExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA"));

        // With a non-zero ration stored, the launcher's ration item opens the saved week directly
        // instead of the form.
        SettingsUtils.Companion.saveRationAndWeight(app, 2000, 1);
        week.findViewById(R.id.buttonSaveRation).performClick();
        MainActivity main = Screens.follow(week, MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.navigation_ration);
        RationActivity again = Screens.follow(main, RationActivity.class);
        assertTrue(Screens.texts(again).containsAll(Arrays.asList("Похудение", "2000 ккал")));
    }

    @Test
    public void rationsForADayListTheLevelAndOpenOne() {
        RationListActivity list = Screens.start(RationListActivity.class, new Intent()
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", 1800)
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA", "вторник"));
        // 1800 is served by the 1500 level, which has two rations in the database.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvRationList)).getAdapter().getItemCount());
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("Рацион 1", "Рацион 2", "1800 ккал")));
        Screens.tapRow(list, R.id.rvRationList, 1, R.id.rationItemCardWrapper);
        RationForADayActivity day = Screens.follow(list, RationForADayActivity.class);
        // The day view asks for 300 more calories: 1800 minus the 1500 level, as getCaloriePair
        // gives.
        assertTrue(Screens.texts(day).containsAll(Arrays.asList("Ваш рацион: вторник", "Завтрак",
                "Творог 150 г,\nапельсин", "Добавьте к рациону ещё 300 ккал")));
    }

    @Test
    public void additionalCaloriesShowOnlyWhenTheRationFallsShort() {
        // 1500 matches its level exactly, so nothing is left to add and the label stays hidden.
        View label = dayRation(1500).findViewById(R.id.rationAdditionalCaloriesLabel);
        assertFalse(label.isShown());
        // 1000 is below the lowest level and uses a 1200 ration, whose text splits into four
        // meals.
        assertEquals(4, ((RecyclerView) dayRation(1000).findViewById(R.id.rvRationForADay)).getAdapter().getItemCount());
        // 1000 is 200 below its level. Negative extra calories count as compliant, so no label is
        // shown.
        assertFalse(dayRation(1000).findViewById(R.id.rationAdditionalCaloriesLabel).isShown());
        // One calorie above the 1500 level is enough to show the label.
        assertTrue(dayRation(1501).findViewById(R.id.rationAdditionalCaloriesLabel).isShown());
    }

    @Test
    public void caloriePairAndRationAtBetweenAndBelowLevels() {
        AppActions actions = AppActions.actions;
        assertEquals(new Pair<>(0, 1500), actions.getCaloriePair(1500));
        assertEquals(new Pair<>(200, 1500), actions.getCaloriePair(1700));
        assertEquals(new Pair<>(-200, 1200), actions.getCaloriePair(1000));
        // Above the highest level the excess keeps growing: 3500 gives 500 on top of 3000.
        assertEquals(new Pair<>(500, 3000), actions.getCaloriePair(3500));
        assertEquals(new Triple<>(true, 1500, 0), actions.calculateRation(1500));
        assertEquals(new Triple<>(false, 1500, 200), actions.calculateRation(1700));
        assertEquals(new Triple<>(true, 1200, -200), actions.calculateRation(1000));
    }

    @Test
    public void loadMealsSplitsARationText() {
        // The blank third part is skipped but still uses its slot, so "Кефир" takes the fourth
        // meal name, "Ужин", and not the third.
        List<Meal> meals = AppActions.actions.loadMeals(app, "Каша 40 г, яблоко; Суп; ;Кефир");
        assertEquals(Arrays.asList(new Meal("Завтрак", "Каша 40 г, яблоко"), new Meal("Обед", "Суп"),
                new Meal("Ужин", "Кефир")), meals);
    }

    @Test
    public void userDataShowsAndClearsTheSavedValues() {
        SettingsUtils.Companion.saveBodyParams(app, "Спортсмен", "Женщина", "25", "165", "55");
        // A stored ration is also set up, so the test can show that clearing removes it along with
        // the body values.
        SettingsUtils.Companion.saveRationAndWeight(app, 1800, 0);
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.item_user_data);
        UserDataActivity userData = Screens.follow(main, UserDataActivity.class);
        assertTrue(Screens.texts(userData).containsAll(Arrays.asList("25", "165", "55", "Женщина", "Спортсмен", "Изменить")));

        userData.findViewById(R.id.buttonClearUserData).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing happens only after the dialog's positive button. The settings are checked after
        // the main thread's queue has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("", SettingsUtils.Companion.getAge(app));
        assertEquals(0, SettingsUtils.Companion.getRation(app));
        // After clearing, the screen closes itself. A fresh screen with no saved data hides the
        // edit button.
        assertTrue(userData.isFinishing());

        UserDataActivity empty = Screens.start(UserDataActivity.class, new Intent());
        assertEquals(View.GONE, empty.findViewById(R.id.buttonEditUserData).getVisibility());
    }

    @Test
    public void languageSwitchesToUkrainianHoldsAfterRestartAndSwitchesBack() {
        // A Russian favorite must follow the switch into Ukrainian and come back again.
        SettingsUtils.Companion.addFavorite(app, "Яблоко");
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.item_change_lang);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 picks Ukrainian in the language dialog.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(CalorieCalcApplication.AppLocale.UKR, CalorieCalcApplication.companion.getLocale());

        // The in-memory locale is reset to Russian and onCreate is run again, so the Ukrainian
        // locale must come back from the saved setting.
        CalorieCalcApplication.companion.setLocale(CalorieCalcApplication.AppLocale.RUS);
        app.onCreate();
        assertEquals(CalorieCalcApplication.AppLocale.UKR, CalorieCalcApplication.companion.getLocale());
        main = Screens.start(MainActivity.class, new Intent());
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("Калькулятор калорій", "Яблуко")));
        assertEquals("Пошук продукту", ((EditText) main.findViewById(R.id.et_search)).getHint().toString());
        // Product names, categories and ration texts are read from the Ukrainian columns after the
        // switch.
        Product product = CalorieCalcApplication.companion.getDatabase().getProduct("Яблуко");
        assertEquals("Фрукти", CalorieCalcApplication.companion.getDatabase().getCategory(product.getCategoryId()).getCategoryName());
        assertTrue(AppActions.actions.loadMeals(main, CalorieCalcApplication.companion.getDatabase().getRations(1200).get(0).getRationForADay())
                .get(0).equals(new Meal("Сніданок", "Вівсяні пластівці 40 г, молоко 150 мл, яблуко")));
        shadowOf(main).clickMenuItem(R.id.item_view_favorites);
        FavoritesActivity favorites = Screens.follow(main, FavoritesActivity.class);
        // The favorite is now stored as "Яблуко", so the details lookup by that name finds the
        // same product with 47 kcal.
        Screens.tapRow(favorites, R.id.rvFavoriteSynonyms, 0, R.id.tvFavoriteProductName);
        assertTrue(Screens.texts(Screens.follow(favorites, DetailsActivity.class)).containsAll(Arrays.asList("Яблуко", "47 ккал")));

        shadowOf(main).clickMenuItem(R.id.item_change_lang);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        main = Screens.start(MainActivity.class, new Intent());
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("Калькулятор калорий", "Яблоко")));
        assertEquals(Arrays.asList("Яблоко"), SettingsUtils.Companion.getFavorites(app));
        // Choosing Russian while already in Russian leaves the favorite alone. Translating it
        // again would turn it into the Ukrainian name.
        shadowOf(main).clickMenuItem(R.id.item_change_lang);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Яблоко"), SettingsUtils.Companion.getFavorites(app));
    }

    @Test
    public void adBannerFollowsTheNetwork() {
        Intent dayIntent = new Intent().putExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", 1800)
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA", "вторник")
                .putExtra("START_RATION_FOR_A_DAY_ACTIVITY_RATION_EXTRA", new Ration(1, "Суп", 1500));
        // Each row holds a screen, the id of its bottom banner and the intent it needs to start;
        // the day screens need the calories, day and ration extras.
        Object[][] screens = {
                {DetailsActivity.class, R.id.adViewLargeBottom, new Intent()},
                {CategoriesActivity.class, R.id.adViewCategoryProductsBottom, new Intent()},
                {FavoritesActivity.class, R.id.adViewFavoritesBottom, new Intent()},
                {DietTypesActivity.class, R.id.adViewDietTypesBottom, new Intent()},
                {RationListActivity.class, R.id.adViewRationListBottom, dayIntent},
                {RationForADayActivity.class, R.id.adViewRationForADayBottom, dayIntent},
        };
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept so that it can be put back before each connected
        // check.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Each screen is started once with a network and once without, so the banner's
            // visibility is decided when the screen starts.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            assertEquals(type.getName(), View.VISIBLE, Screens.start(type, (Intent) screen[2]).findViewById((int) screen[1]).getVisibility());
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertEquals(type.getName(), View.GONE, Screens.start(type, (Intent) screen[2]).findViewById((int) screen[1]).getVisibility());
        }
    }
}
