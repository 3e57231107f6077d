/*
 * Builds and queues one APK download when run on whatever thread executes it. The save path comes
 * from DownloadPathManager for the stored package name. A BaseDownloadInfo carrying that path, the
 * title and the icon URL is then handed to a fresh DownloadInfoManager.
 */
package com.sec.android.app.screencapture;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * APK下载任务
 */
class ApkDownloadTask implements Runnable {
	final NoRootRecommendSoftwareActivity activity;

	final String packageName;
	final String title;
	final String iconUrl;

	final Context context;

	ApkDownloadTask(NoRootRecommendSoftwareActivity activity,
			Context context, String packageName, String title, String iconUrl) {
		this.activity = activity;
		this.context = context;
		this.packageName = packageName;
		this.title = title;
		this.iconUrl = iconUrl;
	}

	@Override
	public void run() {
		// The same path string is passed as both the first and third BaseDownloadInfo arguments,
		// and the 115 given here is also stored below under app_analysis_key_flag.
		String savePath = DownloadPathManager.getDownloadUrl(context, packageName, null, 115);
		DownloadInfoManager downloadInfoManager = new DownloadInfoManager(context);
		// The file name is the title plus ".apk" inside StoragePaths.DOWNLOAD_DIR, so two tasks
		// with the same title name the same file.
		BaseDownloadInfo info = new BaseDownloadInfo(savePath,
				DownloadFileType.FILE_APK.getId(), savePath, title,
				StoragePaths.DOWNLOAD_DIR, title + ".apk",
				iconUrl);
		info.putAdditionInfo("app_analysis_key_flag", String.valueOf(115));
		downloadInfoManager.addDownloadTask(info);
	}
}
