package com.pelviria.caloriecalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.pelviria.caloriecalculator.util.LocaleHelper;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        // The context is wrapped before super attaches it, so every subclass starts with the
        // wrapped context.
        Context wrappedContext = LocaleHelper.companion.applySavedLanguage(base);
        super.attachBaseContext(wrappedContext);
    }

    // Looks views up by id once and keeps them for later calls.
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored, but get returns null for it too, so a missing view
        // is looked up again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // The Kotlin activities override this with caches of their own.
    public View findCachedView(int i) {
        return _$_findCachedViewById(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label is read again through the localized context, so the toolbar title follows the
        // saved language.
        setTitle(R.string.app_name);
    }
}
