package com.baidu.dx.personalize.theme.shop.shop3.down;

import com.baidu.dx.personalize.theme.shop.shop3.data.DownloadBroadcaster;

/**
 * Broadcasts that the task's theme is downloaded, with its file path, using the service's
 * application context.
 */
class DownloadTaskRunnable implements Runnable {

    final DownloadService.DownloadTask task;

    DownloadTaskRunnable(DownloadService.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadBroadcaster.sendDownloaded(this.task.service.appContext, this.task.themeId, null, this.task.filePath);
    }

}
