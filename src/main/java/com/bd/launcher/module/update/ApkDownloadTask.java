/*
 * Builds one APK download record for the client update and hands it to a new download manager on
 * whatever thread runs it. ClientUpdater.downloadUpdate creates it only when no valid APK is
 * already saved, passing the file name it derived, so a finished download can be found and
 * installed on a later check.
 */
package com.bd.launcher.module.update;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * Queues a download of the update APK into LauncherPaths.getUpdateSaveDir(); run through ThreadUtil off the
 * calling thread.
 */
class ApkDownloadTask implements Runnable {

    final ClientUpdater updater;
    final com.baidu.clientupdate.b.c updateInfo;
    final String apkPath;

    ApkDownloadTask(ClientUpdater updater,
                    com.baidu.clientupdate.b.c updateInfo, String apkPath) {
        this.updater = updater;
        this.updateInfo = updateInfo;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        // The record uses this app's package name as its identifier, the app's own name as its
        // title, field c of updateInfo as given, and the fixed icon reference "drawable:logo"; the
        // file goes into the update save dir under apkPath.
        BaseDownloadInfo infoApk = new BaseDownloadInfo(
                updater.context.getPackageName(),
                DownloadFileType.FILE_APK
                        .getId(), updateInfo.c,
                updater.context.getString(R.string.application_name), LauncherPaths.getUpdateSaveDir(), apkPath,
                "drawable:logo");
        DownloadInfoManager downloadManager = new DownloadInfoManager(
                updater.context.getApplicationContext());
        downloadManager.addDownloadTask(infoApk);
    }
}
