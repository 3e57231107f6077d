package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import com.baidu.dx.personalize.theme.app.AppInfo;
import com.baidu.dx.personalize.theme.app.ThemeDownloadInfos;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/** Queues and starts the download of an app of the theme (an APK under market/downloads). */
class StartDownloadTask implements Runnable {
	final ThemeAppSoftsView view;
	final AppInfo app;

	StartDownloadTask(ThemeAppSoftsView view, AppInfo app) {
		this.view = view;
		this.app = app;
	}

	@Override
	public void run() {
		BaseDownloadInfo info = ThemeDownloadInfos.createDownloadInfo(app);
		info.setResType(2);
		view.downloadInfoManager.addTask(info);
	}
}
