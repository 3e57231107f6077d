/*
 * Ends the transfer screen when a dialog is dismissed, by passing the activity it was built with
 * to BaseTransferActivity.finishTransfer, whichever button or action closed the dialog.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener {
    final BaseTransferActivity activity;

    ActivityDismissListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        BaseTransferActivity.finishTransfer(this.activity);
    }
}
