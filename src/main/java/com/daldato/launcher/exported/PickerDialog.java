package com.daldato.launcher.exported;

import android.app.AlertDialog;

/** A dialog that offers a single choice. */
public class PickerDialog {
    private final AlertDialog dialog;

    PickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
