/*
 * Queues a download of the recommended app shown by NewUserViewThree and reports a download-start
 * statistics event. It then posts a runnable that tells the view's download callback the download
 * began.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.datamodel.DataModelManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadUrlHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager2;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class RecommendDownloadRunnable implements Runnable {
    final NewUserViewThree view;

    RecommendDownloadRunnable(NewUserViewThree view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The value 120 passed to the URL helper is also stored on the task as the
        // app_analysis_key_flag addition.
        String url = DownloadUrlHelper.getDownloadUrl(view.getContext(), view.appInfo.packageName, null, 120);
        // The task id is "recommend-" plus the package name, so the same app always maps to the
        // same id; no icon URL is given.
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo("recommend-" + view.appInfo.packageName, DownloadFileType.FILE_APK.getId(), url, view.appInfo.appName, DataModelManager.DOWNLOAD_DIR, view.appInfo.packageName + ".apk", null);
        downloadInfo.putAdditionInfo("app_analysis_key_flag", String.valueOf(120));
        new DownloadManager2(view.getContext()).addDownloadTask(downloadInfo);
        StatisticsReporter.submitEventLabel(view.getContext().getApplicationContext(), 15041502, "download-start");
        // view.post runs the callback on the view's thread, only after the task and the statistics
        // event have been submitted.
        view.post(new RecommendDownloadFinishRunnable(this));
    }
}
