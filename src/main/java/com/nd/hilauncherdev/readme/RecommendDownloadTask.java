package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.datamodel.PathConfig;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathResolver;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServiceConnection;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype.FileType;

class RecommendDownloadTask implements Runnable {

	final NewUserViewThree userView;
	
	RecommendDownloadTask(NewUserViewThree view) {
		this.userView = view;
	}

	public void run() {
		BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
				"recommend-" + userView.account.appId, FileType.FILE_APK.getValue(),
				DownloadPathResolver.resolve(userView.getContext(),
						userView.account.appId, null,
						120),
				userView.account.downloadUrl,
				PathConfig.DOWNLOAD_DIR, userView.account.appId + ".apk",
				null);
		//统计的flag
		downloadInfo.putAdditional("app_analysis_key_flag", 
				String.valueOf(120));
		new DownloadServiceConnection(
				userView.getContext()).addDownloadTask(downloadInfo);
		StatisticsReporter.submitEventLabel(userView.getContext().getApplicationContext(),
				15041502, "download-start");
		userView.post(new DownloadFinishRunnable(this));
	}
}
