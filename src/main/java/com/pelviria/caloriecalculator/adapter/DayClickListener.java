/*
 * Forwards a click on any view to a Kotlin one-argument function, passing the row position fixed
 * when this listener was built, boxed as an Integer.
 */
package com.pelviria.caloriecalculator.adapter;

import android.view.View;

final class DayClickListener implements View.OnClickListener {
    final kotlin.jvm.functions.Function1 clickListener;
    final int position;

    DayClickListener(kotlin.jvm.functions.Function1 clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.clickListener.invoke(this.position);
    }
}
