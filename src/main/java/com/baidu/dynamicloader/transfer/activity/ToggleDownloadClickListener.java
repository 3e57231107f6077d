/*
 * Pauses or resumes the activity's download task through the shared DownloadTaskManager and keeps
 * downloadState in step with each call.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

class ToggleDownloadClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    ToggleDownloadClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Switches the download between states 0 and 2; state 1 falls back to 0 and refreshes.
        if (this.activity.downloadState == 0) {
            // State is set before pauseTask. The return keeps the state-2 check below from
            // resuming the task at once, since the state has just become 2.
            this.activity.setDownloadState(2);
            DownloadTaskManager.getInstance().pauseTask(this.activity.downloadId, true);
            return;
        }
        if (this.activity.downloadState == 2) {
            this.activity.setDownloadState(0);
            DownloadTaskManager.getInstance().resumeTask(this.activity.downloadId, true);
        } else if (this.activity.downloadState == 1) {
            // No task call is made here; refresh alone updates the screen. Any other state value
            // leaves both state and task untouched.
            this.activity.setDownloadState(0);
            this.activity.refresh();
        }
    }
}
