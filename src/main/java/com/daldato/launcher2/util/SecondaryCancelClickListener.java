/*
 * Cancel-button listener for FolderPasswordDialog: it calls the callback's onCancel, then
 * dismisses that dialog, so button and system cancel behave alike.
 */
package com.daldato.launcher2.util;

import android.view.View;

class SecondaryCancelClickListener implements View.OnClickListener {
    final FolderPasswordDialog dialog;
    final DialogCallback callback;

    SecondaryCancelClickListener(FolderPasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
        dialog.dismiss();
    }
}
