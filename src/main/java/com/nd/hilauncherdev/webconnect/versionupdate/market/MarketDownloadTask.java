/*
 * Builds a download record for the market app's APK and hands it to DownloadInfoManager, then
 * records the download in two statistics services. MarketUpdater runs it on a background thread
 * only when the market is not installed and no valid APK is already saved. The file name it passes
 * matches the path MarketUpdater checks for a saved copy.
 */
package com.nd.hilauncherdev.webconnect.versionupdate.market;

import android.content.Context;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherDirs;
import com.nd.hilauncherdev.kitset.AppAnalysisRecorder;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class MarketDownloadTask implements Runnable{
    final Context context;
    final UpdateInfo info;
    final String fileName;
    final MarketUpdater owner;
    MarketDownloadTask(MarketUpdater owner, UpdateInfo info, Context context, String fileName) {
        this.owner = owner;
        this.info = info;
        this.context = context;
        this.fileName = fileName;
    }
    @Override
    public void run() {
        String url = info.getDownloadUrl();

        // The URL comes from info, and the directory and file name are the same DOWNLOAD_DIR and
        // fileName that MarketUpdater joins to look for an existing APK, so a finished download is
        // found there next time.
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo("com.hiapk.marketpho",
                DownloadFileType.FILE_APK.getId(),
                url,
                context.getString(R.string.smart_update_download_hiapk),
                LauncherDirs.DOWNLOAD_DIR,
                fileName,
                "drawable:logo_himarket");//图标
        // The same 118 is passed to recordDownload below, so the download record and the recorded
        // download carry one id.
        downloadInfo.putAdditionInfo("app_analysis_key_flag", String.valueOf(118));
        new DownloadInfoManager(context).addDownloadTask(downloadInfo);
        StatisticsReporter.submitEventLabel(context, 14071502, "xz");
        AppAnalysisRecorder.recordDownload(context, "com.hiapk.marketpho", 118);

    }
}
