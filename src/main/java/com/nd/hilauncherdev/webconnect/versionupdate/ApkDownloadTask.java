/*
 * Runnable that turns the dialog's update data into an APK BaseDownloadInfo and hands it to
 * DownloadInfoManager to be queued. The info is keyed by the dialog's package name, named after
 * the application, saved under LauncherPaths.DOWNLOAD_DIR and uses the logo drawable as icon. Both
 * fields are fixed at construction.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class ApkDownloadTask implements Runnable {
	
	final LCSoftUpdateDialog dialog;
	final String url;
	ApkDownloadTask(LCSoftUpdateDialog dialog, String url) {
		this.dialog = dialog; 
		this.url = url;
	}
	
	@Override
	public void run() {
		BaseDownloadInfo downloadInfo = new BaseDownloadInfo(dialog.getPackageName(), DownloadFileType.FILE_APK.getValue(), dialog.updateInfo.c, dialog.getString(R.string.application_name), 
				com.nd.hilauncherdev.launcher.config.LauncherPaths.DOWNLOAD_DIR, url, "drawable:logo");
		new DownloadInfoManager(dialog.getApplicationContext()).addDownloadTask(downloadInfo);
	}

}
