/*
 * Positive-button handler for the forced-update dialog. After dismissing it, it shows the progress
 * and status views, hides the upgrade tip and calls startDownload on the activity held by
 * UpgradeClickListener.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;
import android.view.View;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final UpgradeClickListener upgradeListener;

    UpgradeConfirmListener(UpgradeClickListener newUpgradeListener) {
        this.upgradeListener = newUpgradeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.upgradeListener.activity.downView.setVisibility(View.VISIBLE);
        this.upgradeListener.activity.descEdit.setVisibility(View.VISIBLE);
        this.upgradeListener.activity.updateTipView.setVisibility(View.GONE);
        // The view changes come first, so the progress area is already visible when startDownload
        // begins.
        this.upgradeListener.activity.startDownload();
    }
}
