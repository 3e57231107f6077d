/*
 * Toggles the download by buttonMode. Mode 0 pauses and switches to 2. Mode 2 resumes and returns
 * to 0. Mode 1 queues a new download through enqueueDownload and goes to 0. Any other mode leaves
 * everything unchanged.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

class StartPauseClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    StartPauseClickListener(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.buttonMode == 0) {
            BaseTransferActivity.setButtonMode(activity, 2);
            DownloadManager.getInstance().pause(activity.pluginName, true);
        } else if (activity.buttonMode == 2) {
            BaseTransferActivity.setButtonMode(activity, 0);
            DownloadManager.getInstance().resume(activity.pluginName, true);
        } else if (activity.buttonMode == 1) {
            BaseTransferActivity.setButtonMode(activity, 0);
            activity.enqueueDownload();
        }
    }
}
