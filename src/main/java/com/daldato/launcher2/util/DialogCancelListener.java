/*
 * System cancel listener for AltFolderPasswordDialog; the DialogInterface it receives is ignored,
 * and the stored wrapper object is the one dismissed, since the parameter shadows the field.
 */
package com.daldato.launcher2.util;

import android.content.DialogInterface;

/**
 * On cancel, the callback hears onCancel before the AltFolderPasswordDialog is dismissed.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AltFolderPasswordDialog dialog;
    final DialogCallback callback;

    DialogCancelListener(AltFolderPasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
        this.dialog.dismiss();
    }
}
