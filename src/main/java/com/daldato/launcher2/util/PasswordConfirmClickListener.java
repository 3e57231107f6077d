/*
 * Confirm-button listener for PasswordDialog: if validatePassword accepts, which also stores the
 * password, onConfirm fires and the dialog closes; otherwise onReject fires after the error toast
 * and the dialog stays open.
 */
package com.daldato.launcher2.util;

import android.view.View;

class PasswordConfirmClickListener implements View.OnClickListener {
    final PasswordDialog dialog;
    final DialogCallback callback;

    PasswordConfirmClickListener(PasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (dialog.validatePassword(callback)) {
            callback.onConfirm();
            dialog.dismiss();
        } else {
            callback.onReject();
        }
    }
}
