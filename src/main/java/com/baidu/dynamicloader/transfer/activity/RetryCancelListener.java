package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

/** Second button of the bad-download dialog after the retries ran out: gives up and closes the screen. */
class RetryCancelListener implements DialogInterface.OnClickListener {
    final BaseTransferActivity.ProgressCallback owner;

    RetryCancelListener(BaseTransferActivity.ProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
