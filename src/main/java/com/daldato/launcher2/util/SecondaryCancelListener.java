package com.daldato.launcher2.util;

import android.content.DialogInterface;

class SecondaryCancelListener implements DialogInterface.OnCancelListener {
    final FolderPasswordDialog dialog;
    final DialogCallback callback;

    SecondaryCancelListener(FolderPasswordDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * On cancel, the callback hears onCancel before the FolderPasswordDialog dialog is dismissed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
        this.dialog.dismiss();
    }
}
