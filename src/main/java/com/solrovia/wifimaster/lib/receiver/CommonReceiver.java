/*
 * Turns system and app broadcasts into work for the rest of the app. Connectivity changes become
 * WIFI_CONNECTED or WIFI_DISCONNECTED events on EventCenter. An app-defined action installs a
 * downloaded full-edition APK whose file name is built from a version-code extra.
 * ActivityInitializer runs first for every broadcast, because the install path uses its
 * appContext.
 */
package com.solrovia.wifimaster.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrovia.wifimaster.lib.ActivityInitializer;
import com.solrovia.wifimaster.lib.R;
import com.solrovia.wifimaster.lib.core.Config;
import com.solrovia.wifimaster.lib.core.EventCenter;
import com.solrovia.wifimaster.lib.core.WifiEventType;
import com.solrovia.wifimaster.lib.util.FullVersionUtils;

import java.io.File;

public class CommonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs before the null check, so even an empty broadcast initializes the app context.
		ActivityInitializer.init(context);
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_USER_PRESENT)||action.equals(Intent.ACTION_BOOT_COMPLETED)) {// 开机自启动
			return;
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 当前连接状态改变
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// No active network, or an active network that is not Wi-Fi, is reported as Wi-Fi
			// disconnected, so moving to mobile data fires the disconnect event.
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				if (networkInfo.isConnected()) {
					// 已经连接上wifi网络
					EventCenter.fireEvent(WifiEventType.WIFI_CONNECTED);
				} else {
					EventCenter.fireEvent(WifiEventType.WIFI_DISCONNECTED);
				}
			} else {
				EventCenter.fireEvent(WifiEventType.WIFI_DISCONNECTED);
			}
		} else if ("com.solrovia.wifimaster.lib.intent.action.FULL_VERSION_INSTALL".equals(action)) {
			// to install full version apk
			String version_code_key = "full_version_code_key";
			String code = intent.getStringExtra(version_code_key);
			// A missing or empty code skips the install silently, with no toast.
			if (!TextUtils.isEmpty(code)) {
				// For example, code "25" gives "com.solrovia.wifimaster.lib_25.apk", looked up in
				// Config.downloadPath.
				String apkName = "com.solrovia.wifimaster.lib_" + code + ".apk";
				// Rejects codes that would add path separators, such as "../x", so the lookup
				// stays inside the download directory.
				if (!isPlainFileName(apkName)) {
					FullVersionUtils.showToast(
							R.string.mobowifi_full_edition_install_fail,
							Toast.LENGTH_SHORT);
					return;
				}
				File apkFile = new File(Config.downloadPath, apkName);
				if (apkFile.exists()) {
					// The file counts as valid only when package info can be read from it; an
					// exception is treated the same as a null result.
					boolean isValid = false;
					try {
						String path = apkFile.getAbsolutePath();
						PackageInfo pkgInfo = FullVersionUtils.getApkPackageInfo(
								ActivityInitializer.appContext, path);
						if (pkgInfo != null) {
							isValid = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isValid) {
						FullVersionUtils.installApk(ActivityInitializer.appContext, apkFile);
					} else {
						// Invalid files are deleted so a later broadcast does not offer them
						// again; the delete result is not checked.
						FullVersionUtils.showToast(
								R.string.mobowifi_full_edition_install_fail,
								Toast.LENGTH_SHORT);
						// it's not a valid apk, so we need to delete it.
						apkFile.delete();
					}
				} else {
					FullVersionUtils.showToast(
							R.string.mobowifi_full_edition_install_fail,
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * True only when the name has no slash, backslash or platform separator and File.getName
	 * returns it unchanged: "a.apk" passes, "a/b.apk" fails.
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(File.separatorChar) < 0
				&& new File(name).getName().equals(name);
	}
}
