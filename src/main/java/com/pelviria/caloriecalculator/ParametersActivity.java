/*
 * Collects age, height, weight, sex and lifestyle, checks them when the calculate button is
 * pressed, and, when all three numeric fields pass, computes daily calories, saves and logs the
 * parameters and opens the diet types screen. When started with the edit extra and a saved age
 * exists, the form is first filled from SettingsUtils. Each check's result is stored as an error
 * on its TextInputLayout and then read back. All three setError calls therefore run before the
 * final gate, so every failing field shows its message at once. Views are fetched through a lazily
 * built id-to-view cache.
 */
package com.pelviria.caloriecalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelviria.caloriecalculator.util.AnalyticsEvents;
import com.pelviria.caloriecalculator.util.CalorieCalculator;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class ParametersActivity extends BaseActivity {
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Maps a boxed view id to its view; created on first lookup in _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    /**
     * Static accessor that the anonymous click listener uses to reach the private analytics field.
     */
    public static final FirebaseAnalytics getFirebaseAnalytics(ParametersActivity activity) {
        return activity.firebaseAnalytics;
    }

    /**
     * Static wrapper that lets the click listener reach the private launchDietTypes.
     */
    public static final void startDietTypesActivity(ParametersActivity activity, int calories) {
        activity.launchDietTypes(calories);
    }

    private final void launchDietTypes(int calories) {
        Intent intent = new Intent(this, DietTypesActivity.class);
        // The computed calorie count travels as an int extra under this key.
        intent.putExtra("START_DIET_TYPES_ACTIVITY_EXTRA", calories);
        startActivity(intent);
        // The new screen slides in from the right while this one leaves to the left; back and up
        // navigation use the reverse pair.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // On a miss the view is looked up and stored. A null result is stored too, but it reads
        // back as a miss, so an absent id is searched again on every call.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // getSupportActionBar is read only after the toolbar is installed. The null checks cover a
        // missing action bar.
        setSupportActionBar((Toolbar) _$_findCachedViewById(AppResources.ViewIds.toolbarParameters));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        // The spinner and the saved-lifestyle search below both read lifestyle_array, so an index
        // found in the array is the same spinner position.
        ArrayAdapter lifestyleAdapter = ArrayAdapter.createFromResource(this, R.array.lifestyle_array, android.R.layout.simple_spinner_item);
        lifestyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) _$_findCachedViewById(AppResources.ViewIds.spinnerLifestyle);
        spinner.setAdapter(lifestyleAdapter);
        // In edit mode the saved parameters are filled in
        if (getIntent().hasExtra("START_PARAMETERS_ACTIVITY_EDIT_EXTRA") && SettingsUtils.Companion.getAge(this).length() > 0) {
            int lifeStylePosition = -1;
            CharSequence age = SettingsUtils.Companion.getAge(this);
            ((EditText) _$_findCachedViewById(AppResources.ViewIds.inputAge)).setText(age);
            CharSequence height = SettingsUtils.Companion.getHeight(this);
            ((EditText) _$_findCachedViewById(AppResources.ViewIds.inputHeight)).setText(height);
            CharSequence lifeStyle = SettingsUtils.Companion.getLifeStyle(this);
            CharSequence weight = SettingsUtils.Companion.getWeight(this);
            ((EditText) _$_findCachedViewById(AppResources.ViewIds.inputWeight)).setText(weight);
            // The same resource as the adapter, so index i here is spinner position i.
            String[] lifeStyleArray = getResources().getStringArray(R.array.lifestyle_array);
            int length = lifeStyleArray.length;
            // Position of the saved lifestyle, or -1 if it is not in the list
            for (int i = 0; i < length; i++) {
                // Exact, case-sensitive match against the saved lifestyle label; the first match
                // wins.
                if (lifeStyleArray[i].equals(lifeStyle)) {
                    lifeStylePosition = i;
                    break;
                }
            }
            ((Spinner) _$_findCachedViewById(AppResources.ViewIds.spinnerLifestyle)).setSelection(lifeStylePosition);
            // The saved sex is its label text; only the man label moves the check off woman.
            if (SettingsUtils.Companion.getSex(this).equals(getString(R.string.sex_label_man))) {
                ((RadioButton) _$_findCachedViewById(AppResources.ViewIds.radioButtonM)).setChecked(true);
            }
        }
        ((Button) _$_findCachedViewById(AppResources.ViewIds.buttonCalculate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null Editable becomes the empty string, so the blank check below rejects it.
                EditText inputAge = (EditText) _$_findCachedViewById(AppResources.ViewIds.inputAge);
                Editable ageText = inputAge.getText();
                String age;
                if (ageText == null || (age = ageText.toString()) == null) {
                    age = "";
                }
                TextInputLayout ageLayout;
                CharSequence ageError;
                // Age must be 1 to 110. For example "30" passes, while "0" and "111" fail. A blank
                // string short-circuits before parseInt is reached.
                if (!StringsKt.isBlank(age) && Integer.parseInt(age) > 0 && Integer.parseInt(age) <= 110) {
                    ageLayout = (TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputAgeLayout);
                    // A null error clears any message left from an earlier press.
                    ageError = null;
                } else {
                    ageLayout = (TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputAgeLayout);
                    ageError = getString(R.string.please_enter_your_age_message);
                }
                ageLayout.setError(ageError);

                EditText inputHeight = (EditText) _$_findCachedViewById(AppResources.ViewIds.inputHeight);
                Editable heightText = inputHeight.getText();
                String height;
                if (heightText == null || (height = heightText.toString()) == null) {
                    height = "";
                }
                TextInputLayout heightLayout;
                CharSequence heightError;
                // Height must be 61 to 220, because the lower bound is exclusive. "60" fails and
                // "61" passes.
                if (!StringsKt.isBlank(height) && Integer.parseInt(height) > 60 && Integer.parseInt(height) <= 220) {
                    heightLayout = (TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputHeightLayout);
                    heightError = null;
                } else {
                    heightLayout = (TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputHeightLayout);
                    heightError = getString(R.string.please_enter_your_height_message);
                }
                heightLayout.setError(heightError);

                EditText inputWeight = (EditText) _$_findCachedViewById(AppResources.ViewIds.inputWeight);
                Editable weightText = inputWeight.getText();
                String weight;
                if (weightText == null || (weight = weightText.toString()) == null) {
                    weight = "";
                }
                // Starts as null so that the passing branch clears an earlier weight error.
                String weightError = null;
                TextInputLayout weightLayout;
                // Weight must be 21 to 200. "20" fails and "200" passes.
                if (!StringsKt.isBlank(weight) && Integer.parseInt(weight) > 20 && Integer.parseInt(weight) <= 200) {
                    weightLayout = (TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputWeightLayout);
                } else {
                    weightLayout = (TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputWeightLayout);
                    weightError = getString(R.string.please_enter_your_weight_message);
                }
                weightLayout.setError(weightError);

                // Woman unless another radio button is checked
                String sex = getString(R.string.sex_label_woman);
                RadioGroup radioGroupSex = (RadioGroup) _$_findCachedViewById(AppResources.ViewIds.radioGroupSex);
                int checkedRadioButtonId = radioGroupSex.getCheckedRadioButtonId();
                // -1 means no button in the group is checked, so the woman default stays.
                if (checkedRadioButtonId != -1) {
                    RadioButton radioButton = (RadioButton) findViewById(checkedRadioButtonId);
                    // The checked button's label is compared with the woman label, and any other
                    // checked button yields the man label. Sex is thus kept as label text, which
                    // the edit-mode prefill compares against.
                    if (!radioButton.getText().equals(sex)) {
                        sex = getString(R.string.sex_label_man);
                    }
                }
                Spinner spinnerLifestyle = (Spinner) _$_findCachedViewById(AppResources.ViewIds.spinnerLifestyle);
                // The lifestyle is kept as the spinner's label text, the same text the edit-mode
                // prefill searches for in lifestyle_array.
                String lifestyle = spinnerLifestyle.getSelectedItem().toString();

                // The gate reads back the errors set above, where null or empty means the field
                // passed. If age failed, nothing below runs, but height and weight still show
                // their own errors.
                CharSequence ageErrorShown = ((TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputAgeLayout)).getError();
                if (ageErrorShown == null || ageErrorShown.length() == 0) {
                    CharSequence heightErrorShown = ((TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputHeightLayout)).getError();
                    if (heightErrorShown == null || heightErrorShown.length() == 0) {
                        CharSequence weightErrorShown = ((TextInputLayout) _$_findCachedViewById(AppResources.ViewIds.inputWeightLayout)).getError();
                        if (weightErrorShown == null || weightErrorShown.length() == 0) {
                            // Calories are computed from the strings as entered. Saving them lets
                            // a later edit-mode launch prefill the form with these values.
                            int calories = CalorieCalculator.companion.calculateDailyCalories(ParametersActivity.this, lifestyle, sex, age, height, weight);
                            SettingsUtils.Companion.saveBodyParams(ParametersActivity.this, lifestyle, sex, age, height, weight);
                            AnalyticsEvents.companion.logBodyParameters(getFirebaseAnalytics(ParametersActivity.this), lifestyle,
                                    sex, age, height, weight);
                            // Navigation comes last, after the parameters are saved and logged.
                            startDietTypesActivity(ParametersActivity.this, calories);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up item is handled here; it finishes with the back slide and returns
        // true to consume the event.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        return true;
    }
}
