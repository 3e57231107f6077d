package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import com.baidu.dx.personalize.theme.app.AppInfo;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import java.io.File;

/** Installs an app whose APK is downloaded. */
class InstallApkTask implements Runnable {
	final ThemeAppSoftsView view;
	final AppInfo app;

	InstallApkTask(ThemeAppSoftsView view, AppInfo app) {
		this.view = view;
		this.app = app;
	}

	@Override
	public void run() {
		ApkInstaller2.install(view.getContext(), new File(app.getFilePath()));
	}
}
