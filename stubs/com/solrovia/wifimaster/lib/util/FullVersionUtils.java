// Stand-in for the WiFi master SDK's full-edition helper (closed SDK): checks, installs and labels through the platform.
package com.solrovia.wifimaster.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.solrovia.wifimaster.lib.ActivityInitializer;
import com.solrovia.wifimaster.lib.R;
import com.solrovia.wifimaster.lib.connect.model.WifiConnectItem;
import com.solrovia.wifimaster.lib.core.Config;

import java.io.File;

public class FullVersionUtils {
	private static final String PREFS = "wifimaster_full_version";

	public static void showToast(int resId, int duration) {
		Toast.makeText(ActivityInitializer.appContext, resId, duration).show();
	}

	public static PackageInfo getApkPackageInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 0);
	}

	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isAppInstalled(String packageName) {
		try {
			ActivityInitializer.appContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isFullVersionDownloaded() {
		File[] files = Config.downloadPath == null ? null : new File(Config.downloadPath).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().startsWith("com.solrovia.wifimaster.lib_") && f.getName().endsWith(".apk")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void setFullVersionRequested(boolean requested) {
		ActivityInitializer.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("requested", requested).commit();
	}

	public static int getSignalIcon(WifiConnectItem item) {
		int percent = item.getSignalPercent();
		if (percent >= 67) {
			return R.drawable.mobowifi_signal_strong;
		}
		return percent >= 34 ? R.drawable.mobowifi_signal_fair : R.drawable.mobowifi_signal_weak;
	}

	public static String getEncryptName(int encryptType) {
		switch (encryptType) {
		case 1:
			return "WEP";
		case 2:
			return "WPA/WPA2 PSK";
		case 3:
			return "802.1x EAP";
		default:
			return "None";
		}
	}
}
