/*
 * Cancel-button listener for PasswordDialog: calls the callback's onCancel, then dismisses the
 * dialog, the same order the system cancel path uses.
 */
package com.daldato.launcher2.util;

import android.view.View;

class PasswordCancelClickListener implements View.OnClickListener {
    final PasswordDialog dialog;
    final DialogCallback callback;

    PasswordCancelClickListener(PasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
        dialog.dismiss();
    }
}
