/*
 * Negative-button handler for the forced-update dialog built by UpgradeClickListener: it dismisses
 * the dialog, then ends the transfer for the activity that listener holds.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {
    final UpgradeClickListener upgradeListener;

    UpgradeCancelListener(UpgradeClickListener newUpgradeListener) {
        this.upgradeListener = newUpgradeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseTransferActivity.finishTransfer(this.upgradeListener.activity);
    }
}
