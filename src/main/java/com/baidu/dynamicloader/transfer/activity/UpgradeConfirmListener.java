package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final UpgradeClickListener upgradeListener;

    UpgradeConfirmListener(UpgradeClickListener newUpgradeListener) {
        this.upgradeListener = newUpgradeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the confirmation, then does the same as ShowPanelOnClickListener: show
        // progress and status, hide the upgrade view, start loading.
        dialog.dismiss();
        this.upgradeListener.activity.progressView.setVisibility(0);
        this.upgradeListener.activity.statusView.setVisibility(0);
        this.upgradeListener.activity.upgradeView.setVisibility(8);
        this.upgradeListener.activity.startLoading();
    }
}
