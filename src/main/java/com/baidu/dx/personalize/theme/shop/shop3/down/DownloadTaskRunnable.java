package com.baidu.dx.personalize.theme.shop.shop3.down;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.shop.shop3.data.DownloadBroadcaster;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;

/**
 * Marks the task's theme downloaded (state 3), broadcasts it with its file path and asks the
 * launcher to install the file, using the service's application context.
 */
class DownloadTaskRunnable implements Runnable {

    final DownloadService.DownloadTask task;

    DownloadTaskRunnable(DownloadService.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadTask row = DownloadTaskDao.getInstance(this.task.service.appContext).getTask(this.task.themeId);
        if (row != null) {
            row.state = 3;
            row.progress = 100;
            DownloadTaskDao.getInstance(this.task.service.appContext).updateTask(row);
        }
        DownloadBroadcaster.sendDownloaded(this.task.service.appContext, this.task.themeId, null, this.task.filePath);
        ThemeShopV3LauncherExAPI.applyThemeInBackground(this.task.service.appContext, this.task.filePath, this.task.themeId, null, null, null);
    }

}
