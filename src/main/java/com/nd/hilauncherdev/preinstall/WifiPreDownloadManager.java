/*
 * A process-wide singleton that manages apks pre-downloaded over WiFi. When the launcher starts on
 * WiFi, it hands a PreDownloadTask to ThreadUtil. When a package-added broadcast names a
 * pre-downloaded package whose stored download time is at most 600 seconds old, it reports an
 * install success. showInstallDialog and installPreDownloaded act only for pre-downloaded packages
 * and report prompt and install-start statistics.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.OnLauncherStartListener;
import com.nd.hilauncherdev.datamodel.PathConfig;
import com.nd.hilauncherdev.framework.DialogBuilder;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.support.SystemEventReceiver;
import com.nd.hilauncherdev.settings.SettingsPreference;

import java.io.File;

/**
 * WiFi预下载安装包的安装管理
 */
public class WifiPreDownloadManager implements OnLauncherStartListener,SystemEventReceiver{

	private static WifiPreDownloadManager instance;
	static final String downloadDir = PathConfig.BASE_DIR + "wifiPreDownloads/";
	
	private WifiPreDownloadManager() {}
	
	/**
	 * Creation is locked on the class so concurrent first calls share one instance.
	 */
	public static WifiPreDownloadManager getInstance(){
		synchronized (WifiPreDownloadManager.class) {
			if(instance == null){
				instance = new WifiPreDownloadManager();
			}
		}
		return instance;
	}
	
	@Override
	public int getType() {
		return 1;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//是否静默安装已经安装，用于限时统计
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
        	// For a package broadcast, the data URI's scheme-specific part is the package name.
        	final String packageName = intent.getData().getSchemeSpecificPart();
        	if (PreDownloadHelper.isPreDownloaded(packageName)) {
        		long validTime = SettingsPreference.getInstance().getPreDownloadTime(packageName);
        		// A stored time of 0 means no time was recorded. Example: a time stored 300,000 ms
        		// ago gives 300 seconds, which is at most 600, so success is reported.
        		if (validTime != 0 && (System.currentTimeMillis() - validTime) / 1000 <= 600) {
        			PreDownloadStats.reportInstallSuccess(context, packageName, "-1");
        		}
        	}
		}
	}
	
	@Override
	public void onLauncherStart(Context context) {
		if (BuildUtils.isWifiConnected(context)) {
			// Nothing runs without WiFi, and the work is handed to ThreadUtil instead of running
			// on the caller's thread.
			ThreadUtil.execute(new PreDownloadTask(this, context));
		}
	}
	
	public void cleanupPreDownloads(Context context) {
		PreDownloadHelper.cleanup(context);
	}

	public boolean isPreDownloaded(String packageName) {
		return PreDownloadHelper.isPreDownloaded(packageName);
	}
	
	public void showInstallDialog(Context context, String packageName, String appname, String msgPrefix, String from) {
		// The confirm callback and the cancel listener both get this manager. The prompt statistic
		// is reported right after the dialog is shown.
		if (isPreDownloaded(packageName)) {
			DialogBuilder.createDialog(context, 
					-1, context.getString(2131361831), 
							msgPrefix + context.getString(2131363113, appname), 
							context.getString(2131361839), context.getString(2131361793), 
							new PreDownloadCallback(this, context, packageName, from), 
							new PreDownloadCancelListener(this)).show();
			PreDownloadStats.reportInstallPrompt(context, packageName, from);
		}
	}
	
	public void installPreDownloaded(Context context, String packageName, String from) {
		if (isPreDownloaded(packageName)) {
			PreDownloadStats.reportInstallPrompt(context, packageName, from);
			// The apk is expected at downloadDir plus packageName plus ".apk". The prompt and
			// start statistics are reported around the install call.
			ApkInstaller2.install(context, new File(downloadDir + packageName + ".apk"));
			PreDownloadStats.reportInstallStart(context, packageName, from);
		}
	}

}
