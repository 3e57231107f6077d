/*
 * Static helpers for the host app's version code, external storage state, network connectivity and
 * the class loader of a launcher application class.
 */
package com.baidu.dynamicloader.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

public class SystemUtil {
	/**
	 * 获取myAPK的版本号
	 * 
	 * @param conext
	 * @return
	 */
	public static int getAppVersionCode(Context conext) {
		// PluginManager compares remote plugin requirements against this value.
		return getPackageVersionCode(conext, conext.getPackageName());
	}

	/**
	 * 获取指定APK的版本号
	 * @param conext
	 * @return
	 */
	public static int getPackageVersionCode(Context conext,String packageName) {
		// The version stays 0 when the package isn't found or the lookup fails; the error is only
		// logged.
		int verCode = 0;
		try {
			verCode = conext.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_INSTRUMENTATION).versionCode;
		} catch (Exception e) {
			Log.e("TelephoneUtil", e.toString());
		}
		return verCode;
	}

	
	/**
	 * SD卡是否已挂载
	 */
	public static boolean isExternalStorageMounted() {
		boolean flag = false;
		// Only MEDIA_MOUNTED counts, so read-only or missing storage returns false.
		flag = Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED);
		return flag;
	}

	/**
	 * 获取网络是否可用
	 * 
	 * @param Context
	 *            context
	 * @return Boolean true：连上 false：没连上
	 */
	public static synchronized boolean isNetworkAvailable(Context context) {
		// Needs an active network that is both available and connected; a null context or missing
		// manager gives false.
		boolean flag = false;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isAvailable()
								&& networkInfo.isConnected()) {
						flag = true;
					}
				}
			}
		return flag;
	}

	/**
	 * 判断当前网络是否为WIFI
	 * 
	 * @param Context
	 *            context
	 * @return Boolean true：当前为WIFI false：不是WIFI
	 */
	public static boolean isWifiConnected(Context context) {

		// Unlike isNetworkAvailable, this has no null checks on context or manager, and it tests
		// only the active network's type, not whether it is connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;
	}

    public static ClassLoader getPluginClassLoader() {
        ClassLoader classLoader = null;
        try {
            // Returns the loader that loaded this launcher class, or null after printing the error
            // if the class can't be found.
            Class<?> appClass = Class.forName("com.nd.hilauncherdev.launcher.LauncherApplicationLike");
            classLoader = appClass.getClassLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classLoader;
    }
}
