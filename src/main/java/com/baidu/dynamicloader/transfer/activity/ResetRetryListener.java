/*
 * Dialog button handler that starts a new round of attempts. It dismisses the dialog, sets
 * retryCount back to 0, then calls reload.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class ResetRetryListener implements DialogInterface.OnClickListener {
    final BaseTransferActivity.TransferRetryState owner;

    ResetRetryListener(BaseTransferActivity.TransferRetryState newOwner) {
        this.owner = newOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The reset comes before reload, so reload starts with a count of 0 and not the value
        // DownloadConfirmListener left.
        this.owner.activity.retryCount = 0;
        this.owner.activity.reload();
    }
}
