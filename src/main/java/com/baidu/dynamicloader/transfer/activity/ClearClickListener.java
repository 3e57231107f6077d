/*
 * Click handler shared by the clear control and the update button. When a forced update is pending
 * and a plugin for pluginName already exists in the base dir, it asks the user to confirm through
 * a dialog. Otherwise it resets the buttons to mode 1 and tells DownloadManager to start the
 * download.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

import com.baidu.dynamicloader.R;
import com.baidu.dynamicloader.core.state.PluginState;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

class ClearClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    ClearClickListener(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.forceUpdate
                && PluginFiles.hasPlugin(activity.context, DeviceType.MYPHONE_TYPE.getBaseDir(activity),
                activity.pluginName)) {
            DialogHelper.showDialog(activity.context, -1,
                    activity.context.getString(R.string.plugin_tips),
                    activity.context.getString(R.string.download_notify_apk_upgrade_content),
                    activity.context.getString(R.string.plugin_update_right_now),
                    activity.context.getString(R.string.download_notify_apk_upgrade_stop),
                    new CancelDialogListener(this), new ExitDialogListener(this))
                    .show();
        } else {
            BaseTransferActivity.setButtonMode(activity, 1);
            DownloadManager.getInstance().start(activity.pluginName, true);
            // For an upgrade on Wi-Fi, the old plugin opens at once while the new download
            // continues in DownloadManager.
            if (activity.state == PluginState.NEED_UPGRADE
                    && activity.isNetworkConnected
                    && activity.isWifi) {
                BaseTransferActivity.finishTransfer(activity);
            }
        }
    }
}
