/*
 * Dialog button listener that only dismisses its dialog; one shared instance serves every caller.
 */
package com.pelviria.caloriecalculator;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
