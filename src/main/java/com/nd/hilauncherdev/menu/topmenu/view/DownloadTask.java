/*
 * Builds a download record for one recommended app and posts it to the recommend layout's handler,
 * where DownloadInfoClearTask takes over. It first resolves the icon path, then asks
 * DownloadPathManager for the URL of the package at the given index. It fills the record with the
 * shortcut title, the launcher download directory and an apk file name.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.ShortcutItem;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class DownloadTask implements Runnable {
	final ShortcutItem item;
	final String packageName;
	final int index;
	final ShortcutInfo shortcutInfo;
	final View view;
	final TopMenuAppRecommendLayout recommendLayout;
	
	DownloadTask(TopMenuAppRecommendLayout recommendLayout, ShortcutItem item, String packageName, int index, ShortcutInfo shortcutInfo, View view) {
		super();
		this.recommendLayout = recommendLayout;
		this.item = item;
		this.packageName = packageName;
		this.index = index;
		this.shortcutInfo = shortcutInfo;
		this.view = view;
	}
	
	@Override
	public void run() {
		// Paths containing "drawable:" are kept as they are; any other path is taken as a file
		// name under the download icon folder, e.g. "a.png" becomes the base dir plus
		// "/download/icon/a.png"; this rewrites iconPath on the shared item itself.
		if (item.iconPath != null
				&& !item.iconPath.contains("drawable:")) {
			item.iconPath = LauncherPaths.getBaseDir() + "/download/icon/"
					+ item.iconPath;
		}
		
		String downloadPath = DownloadPathManager.getDownloadUrl(this.recommendLayout.getContext(),
				packageName, null, index);
		// The file is named after the package, e.g. com.example.app is saved as
		// com.example.app.apk; shortcutInfo and its title must be non-null here.
		BaseDownloadInfo downloadInfo = new BaseDownloadInfo(packageName,
				DownloadFileType.FILE_APK.getId(), downloadPath,
				shortcutInfo.title.toString(), LauncherPaths.DOWNLOAD_DIR,
				packageName + ".apk", item.iconPath);
		downloadInfo.setPackageName(packageName);
		downloadInfo.setPosition(index);
		this.recommendLayout.getHandler().post(
				new DownloadInfoClearTask(this, downloadInfo));
	}
}
