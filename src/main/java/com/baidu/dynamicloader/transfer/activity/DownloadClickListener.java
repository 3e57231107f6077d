/*
 * Starts a plugin download when its view is clicked, or asks first about an upgrade. With
 * forceUpgrade set and PluginUpdateChecker reporting an upgrade need for the current version and
 * downloadId, it shows a dialog and stops there; otherwise it marks the activity as state 1,
 * starts the task through the shared DownloadTaskManager and may close the screen.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.dynamicloader.R;
import com.baidu.dynamicloader.plugin.state.LoadState;
import com.baidu.dynamicloader.util.PluginUpdateChecker;
import com.baidu.dynamicloader.util.PluginVersionHelper;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

class DownloadClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    DownloadClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.forceUpgrade && PluginUpdateChecker.needsUpgrade(this.activity.context, PluginVersionHelper.getVersion(this.activity.context), this.activity.downloadId)) {
            Dialog dialog = DialogHelper.createCommonDialog(this.activity.context, -1, this.activity.context.getString(R.string.plugin_tips), this.activity.context.getString(R.string.download_notify_apk_upgrade_content), this.activity.context.getString(R.string.plugin_update_right_now), this.activity.context.getString(R.string.download_notify_apk_upgrade_stop), new CancelDialogListener(new ClearClickListener(this.activity)), new ExitDialogListener(new ClearClickListener(this.activity)));
            dialog.show();
            // Returning here means no task starts from this click; the dialog's first listener
            // only dismisses it, and the second finishes the activity.
            return;
        }
        // The state is set before startTask, so the activity already shows state 1 when the task
        // is requested.
        this.activity.setDownloadState(1);
        DownloadTaskManager.getInstance().startTask(this.activity.downloadId, true);
        // The screen closes only when all three hold: state NEED_UPGRADE, network available and
        // background upgrade on. The task is requested above in every case that gets this far.
        if (this.activity.loadState == LoadState.NEED_UPGRADE && this.activity.networkAvailable && this.activity.backgroundUpgrade) {
            this.activity.closeTransfer();
        }
    }
}
