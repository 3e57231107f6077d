/*
 * Dialog button handler that retries a download and counts the attempt: it bumps the activity's
 * retryCount, dismisses the dialog, marks state 1, deletes the file at filePath, restarts the task
 * by downloadId and begins loading.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

import com.baidu.dynamicloader.util.PluginFileHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final String filePath;
    /**
     * owner gives access to the activity through its activity field.
     */
    final BaseTransferActivity.TransferRetryState owner;

    DownloadConfirmListener(BaseTransferActivity.TransferRetryState newOwner, String newFilePath) {
        this.owner = newOwner;
        this.filePath = newFilePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.retryCount++;
        dialog.dismiss();
        this.owner.activity.setDownloadState(1);
        PluginFileHelper.delete(this.filePath);
        DownloadTaskManager.getInstance().startTask(this.owner.activity.downloadId, true);
        this.owner.activity.startLoading();
    }
}
