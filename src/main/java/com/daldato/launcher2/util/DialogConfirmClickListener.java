/*
 * Confirm-button listener for AltFolderPasswordDialog: when checkPassword accepts, onConfirm fires
 * and the dialog closes; otherwise only onReject fires and the dialog stays open for another
 * attempt.
 */
package com.daldato.launcher2.util;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final AltFolderPasswordDialog dialog;
    final DialogCallback callback;

    DialogConfirmClickListener(AltFolderPasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (dialog.checkPassword(callback)) {
            callback.onConfirm();
            dialog.dismiss();
        } else {
            callback.onReject();
        }
    }
}
