package com.daldato.launcher2.util;

import android.content.DialogInterface;

class SecondaryCancelListener implements DialogInterface.OnCancelListener {
    final DragCallback dialog;
    final DialogCallback callback;

    SecondaryCancelListener(DragCallback dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * On cancel, the callback hears onCancel before the DragCallback dialog is dismissed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
        this.dialog.dismiss();
    }
}
