package com.daldato.launcher2.util;

import android.view.View;

class SecondaryConfirmClickListener implements View.OnClickListener {
    final DragCallback dialog;
    final DialogCallback callback;

    SecondaryConfirmClickListener(DragCallback dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * On failed validation the dialog stays open and onReject is reported instead.
     */
    @Override
    public void onClick(View v) {
        if (dialog.validate(callback)) {
            callback.onConfirm();
            dialog.dismiss();
        } else {
            callback.onReject();
        }
    }
}
