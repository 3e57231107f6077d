package com.daldato.launcher2.dockbar;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A picker's plain dialog was dismissed, however: the picker finishes with it.
 */
class IconDialogDismissListener implements DialogInterface.OnDismissListener {
    private final Activity picker;

    IconDialogDismissListener(Activity picker) {
        this.picker = picker;
    }

    public void onDismiss(DialogInterface dialog) {
        picker.finish();
    }
}
