/*
 * System cancel listener for PasswordDialog: it ignores the DialogInterface it receives, tells the
 * callback onCancel, then dismisses the stored PasswordDialog object.
 */
package com.daldato.launcher2.util;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnCancelListener {
    final PasswordDialog dialog;
    final DialogCallback callback;

    PasswordCancelListener(PasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
        this.dialog.dismiss();
    }
}
