/*
 * Cancel-button listener for AltFolderPasswordDialog: it calls the callback's onCancel first, then
 * dismisses the dialog, matching the system cancel path.
 */
package com.daldato.launcher2.util;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final AltFolderPasswordDialog dialog;
    final DialogCallback callback;

    DialogCancelClickListener(AltFolderPasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
        dialog.dismiss();
    }
}
