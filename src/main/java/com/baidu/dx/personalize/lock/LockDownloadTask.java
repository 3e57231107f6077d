/*
 * Queues a download of the package "cn.com.nd.s" as an APK file when run. It takes its Context
 * from the LockDownloadClickListener it is given. It builds a BaseDownloadInfo that saves to
 * LockServiceHelper.downloadDir under the package name plus ".apk", tags it with the source id and
 * hands it to a new DownloadInfoManager.
 */
package com.baidu.dx.personalize.lock;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype.DownloadFileType;

/**
 * 下载锁屏应用任务.
 */
class LockDownloadTask implements Runnable {
    final LockDownloadClickListener listener;

    LockDownloadTask(LockDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadInfoManager infoManager = new DownloadInfoManager(this.listener.context);

        String pkgName = "cn.com.nd.s";
        // One source id feeds both the download URL lookup and the app_analysis_key_flag extra, so
        // changing it here changes both.
        int sourceId = 116;
        String downUrl = DownloadPathManager.getDownloadUrl(this.listener.context, pkgName, null, sourceId);
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(pkgName
                , DownloadFileType.FILE_APK.getId()
                , downUrl
                , this.listener.context.getString(R.string.lock_panda_lock)
                , LockServiceHelper.downloadDir, pkgName + ".apk", null);

        downloadInfo.putExtra("app_analysis_key_flag", String.valueOf(sourceId));

        infoManager.addDownload(downloadInfo);
    }
}
