/*
 * Confirm-button listener for FolderPasswordDialog: when checkPassword accepts, onConfirm fires
 * and the dialog is dismissed; otherwise only onReject fires and the dialog stays open for another
 * attempt.
 */
package com.daldato.launcher2.util;

import android.view.View;

class SecondaryConfirmClickListener implements View.OnClickListener {
    final FolderPasswordDialog dialog;
    final DialogCallback callback;

    SecondaryConfirmClickListener(FolderPasswordDialog dialog, DialogCallback callback) {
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
