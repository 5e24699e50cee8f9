/*
 * Shows the saved body parameters and lets the user clear them through a confirmation dialog or
 * edit them in ParametersActivity. A non-empty saved age is the test for whether data exists. In
 * that case the values are shown and the edit button is visible; otherwise only the edit button is
 * hidden. onResume refreshes the views, so returning from the edit screen shows the newly saved
 * values. Clearing happens in the dialog's positive button, which then closes this screen.
 */
package com.pelviria.caloriecalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelviria.caloriecalculator.util.SettingsUtils;

import java.util.HashMap;

public final class UserDataActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    /**
     * Builds a two-button dialog: remove clears the saved parameters and leaves with the back
     * slide, and back only dismisses.
     */
    private final AlertDialog buildConfirmationDialog(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogUserDataStyle).create();
        dialog.setTitle(getString(R.string.dialog_user_data_title));
        dialog.setMessage(getString(R.string.dialog_user_data_message));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_user_data_remove_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The data is cleared through the context passed in, before the dialog is
                // dismissed and the screen finishes.
                SettingsUtils.Companion.clearBodyParams(context);
                dialogInterface.dismiss();
                UserDataActivity.this.finish();
                UserDataActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        // The shared listener only dismisses, leaving the data and this screen as they were.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_user_data_back_text), DismissClickListener.INSTANCE);
        return dialog;
    }

    /**
     * Static wrapper that lets the anonymous button listener reach the private builder.
     */
    public static final AlertDialog createConfirmationDialog(UserDataActivity userDataActivity, Context context) {
        return userDataActivity.buildConfirmationDialog(context);
    }

    private final void updateUserDataViews() {
        Context context = this;
        // Age stands in for all saved data. When it is empty, the value views keep whatever text
        // they already hold and only the edit button is hidden.
        if (SettingsUtils.Companion.getAge(context).length() > 0) {
            Button button = (Button) _$_findCachedViewById(AppResources.ViewIds.buttonEditUserData);
            button.setVisibility(View.VISIBLE);
            ((TextView) _$_findCachedViewById(AppResources.ViewIds.ageValue)).setText(SettingsUtils.Companion.getAge(context));
            ((TextView) _$_findCachedViewById(AppResources.ViewIds.heightValue)).setText(SettingsUtils.Companion.getHeight(context));
            ((TextView) _$_findCachedViewById(AppResources.ViewIds.lifeStyleValue)).setText(SettingsUtils.Companion.getLifeStyle(context));
            ((TextView) _$_findCachedViewById(AppResources.ViewIds.weightValue)).setText(SettingsUtils.Companion.getWeight(context));
            ((TextView) _$_findCachedViewById(AppResources.ViewIds.sexValue)).setText(SettingsUtils.Companion.getSex(context));
            return;
        }
        Button button = (Button) _$_findCachedViewById(AppResources.ViewIds.buttonEditUserData);
        button.setVisibility(View.GONE);
    }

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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_data);
        setSupportActionBar((Toolbar) _$_findCachedViewById(AppResources.ViewIds.toolbarUserData));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        // The toolbar title is hidden here, unlike the other screens' toolbars.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        updateUserDataViews();
        ((Button) _$_findCachedViewById(AppResources.ViewIds.buttonClearUserData)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built for each press.
                createConfirmationDialog(UserDataActivity.this, UserDataActivity.this).show();
            }
        });
        ((Button) _$_findCachedViewById(AppResources.ViewIds.buttonEditUserData)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserDataActivity.this, ParametersActivity.class);
                // ParametersActivity checks only whether this extra is present, so its boolean
                // value does not matter.
                intent.putExtra("START_PARAMETERS_ACTIVITY_EDIT_EXTRA", true);
                UserDataActivity.this.startActivity(intent);
                UserDataActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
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
        // Re-reads the saved values so changes made in the edit screen appear on return.
        updateUserDataViews();
    }
}
