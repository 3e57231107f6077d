/*
 * Dialog button handler that restarts a download from scratch, with the same steps as
 * DownloadConfirmListener except that retryCount is left unchanged. It dismisses the dialog, marks
 * state 1, deletes the file at filePath, restarts the task by downloadId and calls startLoading.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

import com.baidu.dynamicloader.util.PluginFileHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final String filePath;
    final BaseTransferActivity.TransferRetryState owner;

    DownloadDialogListener(BaseTransferActivity.TransferRetryState newOwner, String newFilePath) {
        this.owner = newOwner;
        this.filePath = newFilePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.setDownloadState(1);
        PluginFileHelper.delete(this.filePath);
        DownloadTaskManager.getInstance().startTask(this.owner.activity.downloadId, true);
        this.owner.activity.startLoading();
    }
}
