/*
 * Queues the recommended app's APK with the download manager and reports a download-start
 * statistics event. It then posts DownloadFinishRunnable to the view, so the callback runs after
 * the task is queued.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class RecommendDownloadTask implements Runnable {

	final NewUserViewThree userView;
	
	RecommendDownloadTask(NewUserViewThree view) {
		this.userView = view;
	}

	public void run() {
		// The task id is "recommend-" plus the app id, and the file is saved as appId.apk in the
		// download directory; the same 120 goes to the URL builder and to the analytics flag.
		BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
				"recommend-" + userView.account.appId, DownloadFileType.FILE_APK.getValue(),
				DownloadPathManager.getDownloadUrl(userView.getContext(),
						userView.account.appId, null,
						120),
				userView.account.downloadUrl,
				LauncherPaths.DOWNLOAD_DIR, userView.account.appId + ".apk",
				null);
		//统计的flag
		downloadInfo.putAdditional("app_analysis_key_flag", 
				String.valueOf(120));
		DownloadManager.getInstance().addTask(downloadInfo, true);
		StatisticsReporter.submitEventLabel(userView.getContext().getApplicationContext(),
				15041502, "download-start");
		userView.post(new DownloadFinishRunnable(this));
	}
}
