package com.baidu.dynamicloader.transfer.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.dynamicloader.R;
import com.nd.hilauncherdev.framework.DialogHelper;

class UpgradeClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    UpgradeClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override
    public void onClick(View v) {
        // With forceUpdate set the user must confirm: the positive button starts loading, the
        // negative one closes the transfer.
        if (this.activity.forceUpdate) {
            Dialog dialog = DialogHelper.createCommonDialog(this.activity.context, -1, this.activity.context.getString(R.string.plugin_tips), this.activity.context.getString(R.string.download_notify_apk_upgrade_content), this.activity.context.getString(R.string.plugin_update_right_now), this.activity.context.getString(R.string.download_notify_apk_upgrade_stop), new UpgradeConfirmListener(this), new UpgradeCancelListener(this));
            dialog.show();
            return;
        }
        // Without forceUpdate the click closes the transfer straight away.
        BaseTransferActivity.finishTransfer(this.activity);
    }
}
