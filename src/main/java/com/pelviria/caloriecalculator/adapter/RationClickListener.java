package com.pelviria.caloriecalculator.adapter;

import android.view.View;

/**
 * Keeps the position fixed at bind time and passes it to clickListener on every click.
 */
final class RationClickListener implements View.OnClickListener {
    final b.c.a.b_2 clickListener;
    final int position;

    RationClickListener(b.c.a.b_2 clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.clickListener.a(this.position);
    }
}
