package com.daldato.launcher2.folder.update;

import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadTask;

/**
 * An update's download changed: its cell shows it running (1) or paused (0); a finished or failed
 * download leaves the cell a plain update again. Runs on the folder's thread.
 */
class UpdateTaskRunnable implements Runnable {
    final UpdatePromptFolder folder;
    final DownloadInfo info;

    UpdateTaskRunnable(UpdatePromptFolder folder, DownloadInfo info) {
        this.folder = folder;
        this.info = info;
    }

    @Override
    public void run() {
        folder.post(new Runnable() {
            @Override
            public void run() {
                if (info.extra == null) {
                    return;
                }
                if (info.status == DownloadTask.STATUS_RUNNING || info.status == DownloadTask.STATUS_PENDING) {
                    folder.adapter.setDownloadState(info.extra, 1);
                } else if (info.status == DownloadTask.STATUS_PAUSED) {
                    folder.adapter.setDownloadState(info.extra, 0);
                } else {
                    folder.adapter.removeDownloadState(info.extra);
                }
                folder.gridView.invalidateViews();
            }
        });
    }
}
