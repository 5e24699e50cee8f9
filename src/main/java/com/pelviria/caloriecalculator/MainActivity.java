/*
 * The launcher screen keeps a product list in step with the search field: every text change asks
 * the shared food database for matching names and swaps them into one adapter, and tapping a row
 * sends that product to the details screen. The options menu opens the other screens. For the
 * ration entry it reads the stored ration and chooses between the saved week and the parameters
 * form. A language switch first re-adds the favorites under their names in the new language, then
 * applies and stores the locale and rebuilds the activity so every text is reloaded.
 */
package com.pelviria.caloriecalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelviria.caloriecalculator.util.LocaleHelper;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import java.util.ArrayList;

/**
 * The launcher screen: product search, and a menu that opens the ration, favorites and user data
 * screens or switches the language.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Created in onCreate before the first search, and shared by the search, which refills it, and
     * the row listener, which reads names back from it by position.
     */
    private ArrayAdapter<String> productsAdapter;

    // An empty text matches every name, so the list is never empty while the database has products.
    private final void searchProducts(String text) {
        // Clearing first makes each search replace the rows; without it the results of every
        // keystroke would pile up.
        productsAdapter.clear();
        productsAdapter.addAll(CalorieCalcApplication.companion.getDatabase().searchProductNames(text));
    }

    private final void openDetails(String productName) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // The whole product record travels in the extra, so the details screen gets it from this
        // lookup and not from the name.
        intent.putExtra("START_DETAILS_ACTIVITY_EXTRA", CalorieCalcApplication.companion.getDatabase().getProduct(productName));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    // A saved ration opens its week again; without one the parameters are asked first.
    private final void openRation() {
        Context context = this;
        // Zero means no ration is stored; clearing the user data resets it to zero, which sends
        // the user back to the form.
        int ration = SettingsUtils.Companion.getRation(context);
        Intent intent;
        if (ration != 0) {
            intent = new Intent(context, RationActivity.class);
            intent.putExtra("START_RATION_ACTIVITY_EXTRA", ration);
            // The diet code goes with the calories so the week screen can show the chosen diet's
            // title.
            intent.putExtra("START_RATION_ACTIVITY_WEIGHT_INFO_EXTRA", SettingsUtils.Companion.getWeightInfo(context));
        } else {
            intent = new Intent(context, ParametersActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private final void changeLanguage(CalorieCalcApplication.AppLocale appLocale) {
        String code = appLocale == CalorieCalcApplication.AppLocale.UKR
                ? LocaleHelper.companion.getUkrainianLanguage() : LocaleHelper.companion.getDefaultLanguage();
        // Favorites are stored in the language they were added in, so they follow the switch.
        String previousLocaleName = CalorieCalcApplication.companion.getLocale().getLocaleName();
        // The guard matters: translating with the old locale when it equals the new one would
        // treat current names as if they were in the previous language and turn them into the
        // other language's names.
        if (!previousLocaleName.equals(appLocale.getLocaleName())) {
            ArrayList<String> favorites = SettingsUtils.Companion.getFavorites(this);
            // The list is emptied before re-adding because adding skips names already present, so
            // the old names must go first.
            SettingsUtils.Companion.clearFavorites(this);
            for (String name : favorites) {
                SettingsUtils.Companion.addFavorite(this, CalorieCalcApplication.companion.getDatabase().translateProductName(name, previousLocaleName));
            }
        }
        // The locale is applied, saved so a later application start restores it, set in memory for
        // the database lookups, and only then is the activity recreated to load the new resources.
        LocaleHelper.companion.applyLanguage(this, code);
        SettingsUtils.Companion.saveLanguage(this, appLocale.getLocaleName());
        CalorieCalcApplication.companion.setLocale(appLocale);
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The list starts empty and gets its rows from the first search at the end of onCreate.
        productsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(productsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row text is the product name, which the details lookup takes as its key.
                openDetails(productsAdapter.getItem(position));
            }
        });
        EditText searchText = (EditText) findViewById(R.id.et_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke issues one database query.
                searchProducts(s.toString());
            }
        });
        // Fills the list before the user types anything; with empty text this lists names without
        // a filter.
        searchProducts(searchText.getText().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navigation_ration:
                openRation();
                return true;
            case R.id.item_view_favorites:
                startActivity(new Intent(this, FavoritesActivity.class));
                return true;
            case R.id.item_user_data:
                startActivity(new Intent(this, UserDataActivity.class));
                return true;
            case R.id.item_change_lang:
                new AlertDialog.Builder(this)
                        .setItems(R.array.languages_array, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The position in the languages array decides the locale: only
                                // position 1 means Ukrainian, and any other position means
                                // Russian.
                                changeLanguage(which == 1 ? CalorieCalcApplication.AppLocale.UKR : CalorieCalcApplication.AppLocale.RUS);
                            }
                        })
                        .show();
                return true;
            default:
                // Items this menu does not handle, such as the toolbar's home button, go to the
                // base class.
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
