package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import com.baidu.dx.personalize.theme.app.AppInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

/** Pauses an app's download (its task is kept under the app's package name). */
class PauseDownloadTask implements Runnable {
	final ThemeAppSoftsView view;
	final AppInfo app;

	PauseDownloadTask(ThemeAppSoftsView view, AppInfo app) {
		this.view = view;
		this.app = app;
	}

	@Override
	public void run() {
		DownloadManager.getInstance().pause(app.getPackageName(), true);
	}
}
