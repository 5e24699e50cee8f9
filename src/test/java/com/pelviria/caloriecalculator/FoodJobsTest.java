/*
 * Robolectric tests cover the jobs that read the bundled food database: copying it on start,
 * searching by name, product details, favorites, clipboard copy, category browsing, name
 * translation and ration lookup. Most tests start from the launcher or the details screen and
 * follow the started screens. Others call FoodDatabase and SettingsUtils directly to pin down
 * limits and defaults. Two tests write straight into the copied database file to prove that later
 * queries read that file. The events helper is shared with CalculatorJobsTest and counts analytics
 * calls through the log.
 */
package com.pelviria.caloriecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pelviria.caloriecalculator.database.FoodDatabase;
import com.pelviria.caloriecalculator.model.Product;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The jobs that read the bundled food database, run from where a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class FoodJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the application's shared database, the same instance the screens query.
     */
    private FoodDatabase database() {
        return CalorieCalcApplication.companion.getDatabase();
    }

    /**
     * Setting the text fires the search field's watcher, so the launcher list already holds the
     * results when this returns.
     */
    private MainActivity search(String text) {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        ((EditText) main.findViewById(R.id.et_search)).setText(text);
        return main;
    }

    private DetailsActivity detailsFromSearch(String name) {
        MainActivity main = search(name);
        ListView list = main.findViewById(android.R.id.list);
        // Opens the first result, so the name passed in should be the first match for itself.
        list.performItemClick(null, 0, 0);
        return Screens.follow(main, DetailsActivity.class);
    }

    private static MenuItem navigationItem(Activity details, int id) {
        return ((BottomNavigationView) details.findViewById(R.id.bottomNavigationDetails)).getMenu().findItem(id);
    }

    private static void tapNavigation(Activity details, int id) {
        ((BottomNavigationView) details.findViewById(R.id.bottomNavigationDetails)).setSelectedItemId(id);
        Screens.idle();
    }

    static long events(String name) {
        // The name must be followed by a space, so one event name is not counted for a longer name
        // that starts with it.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith(name + " ")).count();
    }

    private static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        // Gives the filter up to 100 rounds of 20 ms, about two seconds, and runs the main
        // thread's queue each round, then fails if the count still differs.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void startCopiesTheDatabaseAndASecondStartKeepsIt() {
        File file = app.getDatabasePath("calories_db1.db");
        assertTrue(file.exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A row written into the copied file shows up in a new FoodDatabase, so constructing it
        // again keeps the existing file instead of copying over it.
        db.execSQL("INSERT INTO product_names_table VALUES (100, ?, ?)", new Object[]{"Маркер", "Маркер"});
        db.close();
        assertEquals(Arrays.asList("Маркер"), new FoodDatabase(app).searchProductNames("Маркер"));
    }

    @Test
    public void aFailedCopyIsRetriedOnTheNextStart() {
        // The file is deleted first, so the failing construction has no copy to fall back on.
        app.deleteDatabase("calories_db1.db");
        // No assets: the copy finds no input stream and fails.
        new FoodDatabase(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        });
        // Finding a bundled product afterwards shows that the next normal construction copied the
        // database after all.
        assertEquals(Arrays.asList("Яблоко"), new FoodDatabase(app).searchProductNames("Яблоко"));
    }

    @Test
    public void searchFromTheLauncherListsNamesContainingTheText() {
        // "ур" sits inside both names, not at the start, so the launcher search matches text
        // anywhere in a name.
        MainActivity main = search("ур");
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("Огурец", "Салат из огурцов и помидоров")));
        assertEquals(2, ((ListView) main.findViewById(android.R.id.list)).getAdapter().getCount());
        // The prefix search does not return "Огурец", whose match is in the middle of the name.
        assertEquals(Arrays.asList("Салат из огурцов и помидоров"), database().searchProductNamesByPrefix("Сал"));
    }

    @Test
    public void searchesStopAtTwentyAndTenNames() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calories_db1.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Twenty-five names that contain "ест" are more than either search returns.
        for (int i = 0; i < 25; i++) {
            db.execSQL("INSERT INTO product_names_table VALUES (?, ?, ?)", new Object[]{200 + i, "Тест " + i, "Тест " + i});
        }
        db.close();
        // The containing search stops at 20 names and the prefix search at 10. "ест" is not a
        // prefix of any of them, so the last query comes back empty.
        assertEquals(20, database().searchProductNames("ест").size());
        assertEquals(10, database().searchProductNamesByPrefix("Тест").size());
        assertTrue(database().searchProductNamesByPrefix("ест").isEmpty());
    }

    @Test
    public void detailsFromASearchResultShowTheProduct() {
        DetailsActivity details = detailsFromSearch("Яблоко");
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("Яблоко", "47 ккал", "0.4 г", "9.8 г")));
        // The categories tab takes the product's category name as its title.
        assertEquals("Фрукты", navigationItem(details, R.id.navigationCategories).getTitle().toString());
    }

    @Test
    public void detailsWithoutAProductShowTheEmptyDefault() {
        // With no product extra the screen shows the empty default product: zero calories and
        // nutrients, and no category title.
        DetailsActivity details = Screens.start(DetailsActivity.class, new Intent());
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("0 ккал", "0.0 г")));
        assertFalse(Screens.texts(details).contains("Фрукты"));
    }

    @Test
    public void unknownNameGivesTheDefaultProductWithAnEmptyName() {
        Product product = database().getProduct("Нет такого");
        assertEquals(0, product.getProductId());
        // An unknown name gives the zero-valued default, and its id and category id 0 resolve to
        // an empty name and a category whose id is also 0.
        assertEquals("0", product.getCalories());
        assertEquals("", database().getProductName(product.getProductId()));
        assertEquals(0, database().getCategory(product.getCategoryId()).getCategoryId());
    }

    @Test
    public void favoriteOnAndOffFromDetails() {
        DetailsActivity details = detailsFromSearch("Яблоко");
        // The first tap adds the favorite and the second removes it. The title, icon and toast
        // switch each time.
        tapNavigation(details, R.id.navigationAddToFavorites);
        assertTrue(SettingsUtils.Companion.isFavorite(app, "Яблоко"));
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        assertEquals("В избранном", navigationItem(details, R.id.navigationAddToFavorites).getTitle().toString());
        assertEquals(R.drawable.ic_favorite, shadowOf(navigationItem(details, R.id.navigationAddToFavorites).getIcon()).getCreatedFromResId());
        assertEquals(1, events("favorite_product"));

        tapNavigation(details, R.id.navigationAddToFavorites);
        assertFalse(SettingsUtils.Companion.isFavorite(app, "Яблоко"));
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast());
        assertEquals("В избранное", navigationItem(details, R.id.navigationAddToFavorites).getTitle().toString());
        assertEquals(R.drawable.ic_favorite_border, shadowOf(navigationItem(details, R.id.navigationAddToFavorites).getIcon()).getCreatedFromResId());
        // The event count stays at one after removal, so only adding a favorite is logged.
        assertEquals(1, events("favorite_product"));

        SettingsUtils.Companion.addFavorite(app, "Банан");
        // A product that is already a favorite opens with the filled state, so the state comes
        // from the settings when the screen starts.
        assertEquals("В избранном", navigationItem(detailsFromSearch("Банан"), R.id.navigationAddToFavorites).getTitle().toString());
    }

    @Test
    public void favoritesKeepNoDuplicateAndSurviveRemovalOfAnother() {
        SettingsUtils.Companion.addFavorite(app, "Яблоко");
        SettingsUtils.Companion.addFavorite(app, "Банан");
        // Adding the same name a second time changes nothing, and the order of first addition is
        // kept.
        SettingsUtils.Companion.addFavorite(app, "Яблоко");
        assertEquals(Arrays.asList("Яблоко", "Банан"), SettingsUtils.Companion.getFavorites(app));
        SettingsUtils.Companion.removeFavorite(app, "Банан");
        assertEquals(Arrays.asList("Яблоко"), SettingsUtils.Companion.getFavorites(app));
    }

    @Test
    public void copyFromTheDetailsMenuFillsTheClipboard() {
        DetailsActivity details = detailsFromSearch("Яблоко");
        shadowOf(details).clickMenuItem(R.id.item_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text follows a fixed form: name, per 100 g, then calories, protein, fat and
        // carbohydrates.
        assertEquals("Яблоко (на 100 г): 47 ккал, белки 0.4 г, жиры 0.4 г, углеводы 9.8 г",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void categoryFromDetailsListsFiltersAndReturnsTheChoice() throws Exception {
        DetailsActivity details = detailsFromSearch("Яблоко");
        tapNavigation(details, R.id.navigationCategories);
        ShadowActivity.IntentForResult forResult = shadowOf(details).getNextStartedActivityForResult();
        // The categories screen is started for a result with request code 10001, and the details
        // screen acts on that result.
        assertEquals(10001, forResult.requestCode);
        CategoriesActivity categories = Screens.start(CategoriesActivity.class, forResult.intent);
        assertTrue(Screens.texts(categories).containsAll(Arrays.asList("Категория: Фрукты", "Яблоко", "Банан", "Апельсин")));

        SearchView searchView = categories.findViewById(R.id.searchView);
        searchView.setIconified(false);
        // "БАН" in capitals still finds "Банан", so the filter ignores case.
        searchView.setQuery("БАН", false);
        RecyclerView rows = categories.findViewById(R.id.rvProducts);
        waitForRows(rows, 1);
        Screens.tapRow(categories, R.id.rvProducts, 0, R.id.productCardView);
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        Intent result = shadowOf(categories).getResultIntent();

        shadowOf(details).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        // Receiving the choice closes this details screen and starts a new one for the chosen
        // product.
        assertTrue(details.isFinishing());
        DetailsActivity restarted = Screens.follow(details, DetailsActivity.class);
        assertTrue(Screens.texts(restarted).containsAll(Arrays.asList("Банан", "95 ккал")));
    }

    @Test
    public void toolbarArrowOfCategoriesReturnsWithoutAChoice() {
        // Without an intent the screen opens on a default category, which lists salads.
        CategoriesActivity categories = Screens.start(CategoriesActivity.class, new Intent());
        assertTrue(Screens.texts(categories).containsAll(Arrays.asList("Категория: Салат", "Оливье")));
        Toolbar toolbar = categories.findViewById(R.id.toolbarCategoryProducts);
        // The toolbar's navigation button has no id here, so the test taps every image button
        // among its children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        // The arrow returns the request code itself as the result code, not RESULT_OK, and no
        // product is chosen.
        assertEquals(10001, shadowOf(categories).getResultCode());
        assertTrue(categories.isFinishing());
    }

    @Test
    public void favoritesScreenOpensRemovesAndClears() {
        SettingsUtils.Companion.addFavorite(app, "Яблоко");
        SettingsUtils.Companion.addFavorite(app, "Банан");
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.item_view_favorites);
        FavoritesActivity favorites = Screens.follow(main, FavoritesActivity.class);
        assertTrue(Screens.texts(favorites).containsAll(Arrays.asList("Яблоко", "Банан")));

        // The name and the remove icon sit in the same row: tapping the name opens details,
        // tapping the icon removes only that favorite.
        Screens.tapRow(favorites, R.id.rvFavoriteSynonyms, 0, R.id.tvFavoriteProductName);
        assertTrue(Screens.texts(Screens.follow(favorites, DetailsActivity.class)).contains("47 ккал"));

        Screens.tapRow(favorites, R.id.rvFavoriteSynonyms, 0, R.id.ivFavoritesRemove);
        assertEquals(Arrays.asList("Банан"), SettingsUtils.Companion.getFavorites(app));
        assertFalse(Screens.texts(favorites).contains("Яблоко"));

        // Removing all favorites empties both the stored list and the screen, which then shows the
        // empty-list message.
        shadowOf(favorites).clickMenuItem(R.id.item_remove_all);
        assertTrue(SettingsUtils.Companion.getFavorites(app).isEmpty());
        assertTrue(Screens.texts(favorites).contains("Список избранного пуст"));
    }

    @Test
    public void translateProductNameBothWays() {
        // The second argument names the language the given name is in, and the result is the name
        // in the other language.
        assertEquals("Яблуко", database().translateProductName("Яблоко", CalorieCalcApplication.AppLocale.RUS.getLocaleName()));
        assertEquals("Яблоко", database().translateProductName("Яблуко", CalorieCalcApplication.AppLocale.UKR.getLocaleName()));
        // A name that is not in the database translates to an empty string.
        assertEquals("", database().translateProductName("Нет такого", "ru"));
    }

    @Test
    public void rationsOfTheLevelThatServesTheCalories() {
        List<com.pelviria.caloriecalculator.model.Ration> rations = database().getRations(1700);
        assertEquals(2, rations.size());
        // 1700 is served by the 1500 level, so it returns the same two rations as 1500 itself, and
        // each ration records the level's calories.
        assertEquals(new HashSet<>(rations), new HashSet<>(database().getRations(1500)));
        assertTrue(rations.get(0).toString().endsWith("calories=1500)"));
    }
}
