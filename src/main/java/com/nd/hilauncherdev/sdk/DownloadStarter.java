/*
 * Handles downloads requested by the in-app browser's WebView. On Wi-Fi the download starts at
 * once; otherwise a confirmation dialog is shown first and its positive listener calls
 * startDownload. startDownload reports the start for the current advert, if any, asks the app's
 * own forward service to fetch the file, then tells the activity the download has begun.
 */
package com.nd.hilauncherdev.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

class DownloadStarter implements DownloadListener {
	
	final AdvertSDKBrowserActivity activity;
	
	DownloadStarter(AdvertSDKBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
		if (BuildUtils.isWifiConnected(activity)) {
			startDownload(s);
		} else {
			DialogInterface.OnClickListener clickListener = new DownloadConfirmListener(this, s);
			DialogInterface.OnClickListener cancelListener = new DownloadCancelListener(this);
			
			DialogUtils.createDialog(activity,
					activity.getString(R.string.download_delete_title),
					activity.getString(R.string.download_not_wifi_alert),
					clickListener, cancelListener).show();
		}
	}

	final void startDownload(String s) {
		// Built from download_ plus the current time in milliseconds; it serves as the saved file
		// name, the service's identification and the pendingAdverts key.
		String identification = "download_" + System.currentTimeMillis();
		String appName = null;
		if (AdvertSDKBrowserActivity.advertInfo != null) {
			AdvertManager.submitDownloadStart(activity.getApplicationContext(), AdvertSDKBrowserActivity.advertInfo, identification);
			// Falls back to app when the advert name is empty; with no advert the title is app_
			// plus the current time instead.
			appName = TextUtils.isEmpty(AdvertSDKBrowserActivity.advertInfo.name) ? "app" : AdvertSDKBrowserActivity.advertInfo.name;
		} else {
			appName = "app_" + System.currentTimeMillis();
		}

		Intent intent = new Intent(activity.getPackageName() + ".FORWARD_SERVICE");
		// Restricting the intent to this package keeps it from resolving to another app's service.
		intent.setPackage(activity.getPackageName());
		intent.putExtra("identification", identification);
		intent.putExtra("fileType", 0);
		intent.putExtra("downloadUrl", s);
		intent.putExtra("title", appName);
		intent.putExtra("savedDir", LauncherPaths.DOWNLOAD_DIR);
		intent.putExtra("savedName", identification);
		intent.putExtra("iconPath", "");
		intent.putExtra("totalSize", "");
		activity.startService(intent);
		
		activity.onDownloadStarted();
	}
}
