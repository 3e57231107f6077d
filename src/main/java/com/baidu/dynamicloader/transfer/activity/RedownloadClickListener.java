/*
 * Positive button of the one-button broken-download dialog. It counts the attempt, deletes the
 * unreadable archive and resets the buttons to mode 1. It then restarts the download in
 * DownloadManager and again through startDownload.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

import com.baidu.dynamicloader.plugin.FileOps;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

class RedownloadClickListener implements DialogInterface.OnClickListener {
    final BaseTransferActivity.ProgressCallback owner;
    final String apkPath;

    RedownloadClickListener(BaseTransferActivity.ProgressCallback owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ProgressCallback reads this count to decide when to switch to the two-button dialog.
        owner.activity.retryAttempts++;
        dialog.dismiss();
        BaseTransferActivity.setButtonMode(owner.activity, 1);

        FileOps.deleteFile(apkPath);

        DownloadManager.getInstance().start(owner.activity.pluginName, true);
        owner.activity.startDownload();
    }
}
