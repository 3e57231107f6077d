/*
 * Offers to install a separate market app and then uses it to update this app, driven by three
 * messages on MarketMessageHandler. showDownloadMarketDialog runs an UpdateCheckTask whose
 * UpdateInfo arrives as MSG_CHECK_UPTATE and may show a confirm dialog; accepting it calls
 * downloadMarket. initDownloadReceiver and initInstalledReceiver hand the same handler to the two
 * receivers. MSG_DOWNLOAD_COMPLETE unregisters the download receiver and installs the fetched APK.
 * MSG_INSTALL_COMPLETE unregisters the installed receiver and opens this app's update details in
 * the market.
 */
package com.market.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import com.market.update.sdk.model.UpdateInfo;
import com.market.update.sdk.receiver.DownloadReceiver;
import com.market.update.sdk.receiver.InstalledReceiver;

public final class MarketUpdateManager {
	private MarketDownloader downloader;
	private MarketMessageHandler messageHandler;
	private DownloadReceiver downloadReceiver;
	private InstalledReceiver installedReceiver;
	private UpdateChecker updateChecker;
	private Context context;
	private String sourceCode;
	private String recordId;

	static final class MarketMessageHandler extends Handler {
		/**
		 * The weak reference lets the manager be collected while messages are still queued. Once
		 * it is gone, handleMessage ignores every message.
		 */
		private final WeakReference managerRef;

		public MarketMessageHandler(MarketUpdateManager manager) {
			managerRef = new WeakReference(manager);
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			final MarketUpdateManager manager = (MarketUpdateManager) managerRef.get();
			if (manager != null) {
				switch (message.what) {
				case MarketUpdateManager.MSG_CHECK_UPTATE:
					if (message.obj instanceof UpdateInfo) {
						UpdateInfo updateInfo = (UpdateInfo) message.obj;
						float n = updateInfo.getApkSize();
						float m = updateInfo.getPatchSize();
						DecimalFormat decimalFormat = new DecimalFormat("0.##");
						// Dividing by 1024*1024 matches the MB label. For example, an APK of
						// 5,242,880 and a patch of 1,048,576 save 4, shown as "4". With the
						// pattern "0.##", a saving of 3.456 shows as "3.46".
						float decimal = (n - m) / (1024 * 1024);					
						String savedMb = decimalFormat.format(decimal);
						final com.AppConfig appConfig = com.AppConfig.getInstance();
						AlertDialog.Builder builder = new AlertDialog.Builder(appConfig.getContext());
						// No dialog appears unless the APK size is positive. A positive patch size
						// selects the message that quotes the saving; otherwise a message without
						// a figure is used.
						if (n > 0.0F) {
							if (m > 0.0F) {
								builder.setMessage("安装安卓市场，预计为您节省" + savedMb+ "MB流量，提高升级速度");
							} else {
								builder.setMessage("安装安卓市场，会为您节省升级流量，提高升级速度");
							}
							builder.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										public final void onClick(
												DialogInterface dialog, int i) {
											dialog.cancel();
										}
									});
							builder.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public final void onClick(
												DialogInterface dialog, int i) {
											dialog.cancel();
											manager.downloadMarket();
										}
									});
							builder.show();
						}
					}
					break;
				case MarketUpdateManager.MSG_DOWNLOAD_COMPLETE:
					// Each receiver is unregistered as soon as its completion message arrives,
					// before the follow-up step runs.
					manager.recycleDownloadReceiver();
					manager.installDownloadedApk();
					break;
				case MarketUpdateManager.MSG_INSTALL_COMPLETE:
					manager.recycleInstalledReceiver();
					manager.showAppUpdateDetail();
					break;
				}
			}
		}
	}

	static final int MSG_CHECK_UPTATE = 10001;
	static final int MSG_DOWNLOAD_COMPLETE = 10002;
	static final int MSG_INSTALL_COMPLETE = 10003;

	public MarketUpdateManager() {
		this.context = com.AppConfig.getInstance().getContext();
		this.sourceCode = com.AppConfig.getInstance().getSourceCode();
		this.recordId = com.AppConfig.getInstance().getRecordId();
		if (downloader == null) {
			downloader = new MarketDownloader();
		}
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
		}
		if (installedReceiver == null) {
			installedReceiver = new InstalledReceiver();
		}
		if (updateChecker == null) {
			updateChecker = new UpdateChecker();
		}
		if (messageHandler == null) {
			messageHandler = new MarketMessageHandler(this);
		}
	}

	public final UpdateChecker getUpdateChecker() {
		return updateChecker;
	}

	public final boolean checkMarketInstalled() {
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageInfo throws when the package is not installed. The catch leaves
			// packageInfo null, so the method returns false.
			packageInfo = pm.getPackageInfo("com.hiapk.marketpho", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	public final void showDownloadMarketDialog() {
		updateChecker.new UpdateCheckTask(messageHandler, new UpdateParser()).execute();
	}

	public final void downloadMarket() {
		// DownloadManager exists only from API level 9, so older devices fall back to the WebView
		// path.
		if (Integer.valueOf(Build.VERSION.SDK) >= 9) {
			downloader.startDownload();
		} else {
			downloader.openInWebView();
		}
	}

	/** 跳转到市场中，打开程序升级详情 
	 */
	public final void showAppUpdateDetail() {
		// The details URI carries this app's own package name plus autoDownload=1.
		String uriString = (new StringBuilder()).append("himarket://details?id=")
				.append(context.getPackageName()).append("&autoDownload=1").toString();
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// Starting an activity from a context that is not an Activity requires NEW_TASK, so any
		// context supplied by AppConfig can be used here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 返回下载市场apk的地址 
	 * @return 下载apk地址
	 */
	public final String getMarketDownloadUrl() {
		return MarketDownloader.buildDownloadUrl(this.sourceCode, this.recordId);
	}

	public final void initDownloadReceiver() {
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
		}
		downloadReceiver.register(messageHandler);
	}

	public final void initInstalledReceiver() {
		if (installedReceiver == null) {
			installedReceiver = new InstalledReceiver();
		}
		installedReceiver.register(messageHandler);
	}

	public final void recycleDownloadReceiver() {
		if (downloadReceiver != null)
			downloadReceiver.unregister();
	}

	public final void recycleInstalledReceiver() {
		if (installedReceiver != null)
			installedReceiver.unregister();
	}

	public final void installDownloadedApk() {
		String filePath = this.downloader.getDownloadedFilePath();
		// An empty path means getDownloadedFilePath found no successful download, so nothing is
		// launched.
		if (!TextUtils.isEmpty(filePath)) {
			// only install the market apk fetched by startDownload()
			if (filePath.contains("hiapkmarket")) {
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri fileUri = Uri.parse(filePath.startsWith("file://") ? filePath : "file://" + filePath);
				// The package-archive MIME type routes the intent to the system package installer.
				intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
