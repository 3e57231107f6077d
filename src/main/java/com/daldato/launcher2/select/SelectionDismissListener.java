package com.daldato.launcher2.select;

import android.content.DialogInterface;

/** The plain dialog the selection screen falls back to: closing it closes the screen. */
class SelectionDismissListener implements DialogInterface.OnDismissListener {
    final MultiSelectionTempleteActivtiy activity;

    SelectionDismissListener(MultiSelectionTempleteActivtiy activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
