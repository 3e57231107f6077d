/*
 * Sends preload events to StatisticsReporter with the label package + "_" + source, so "pkg" and
 * "icon" give "pkg_icon". On download and on install it also stores a recommend install time in
 * LauncherSettings.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class PreloadAnalytics {
	
	public static void logPreInstall(Context context, String packageName, String source){
		StatisticsReporter.submitEventLabel(context, 14071601, packageName + "_" + source);
	}

	public static void logDownloadComplete(Context context, String packageName, String source){
		StatisticsReporter.submitEventLabel(context, 14071602, packageName + "_" + source);
		// The skipped time matters to WifiPreloadManager.onReceive, which counts an auto install
		// only when a recorded time is at most ten minutes old.
		if("wifi".equals(source)){ //wifi自动下载时不记录安装时间
			return;
		}
		LauncherSettings.getInstance().setRecommendInstallTime(packageName, System.currentTimeMillis());
	}
	
	public static void logInstallComplete(Context context, String packageName, String source){
		StatisticsReporter.submitEventLabel(context, 14071603, packageName + "_" + source);
		LauncherSettings.getInstance().setRecommendInstallTime(packageName, System.currentTimeMillis());
	}
	
	public static void logAutoInstall(Context context, String packageName, String source){
		// A source of "-1" drops the suffix, so the label is the bare package name.
		if("-1".equals(source)){
			StatisticsReporter.submitEventLabel(context, 14071604, packageName);
		} else{
			StatisticsReporter.submitEventLabel(context, 14071604, packageName + "_" + source);
		}
	}
	
}
