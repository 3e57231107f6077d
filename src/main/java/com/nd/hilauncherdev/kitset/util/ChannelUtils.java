package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, read from the manifest's "channel" meta-data.
 */
public class ChannelUtils {

	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("channel") != null)
				return String.valueOf(info.metaData.get("channel"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The channel the program was installed from, read from the launcher's own context. */
	private static String channel() {
		return getChannel(LauncherPaths.getContext()).toLowerCase();
	}

	/** Channels whose guide shows the logos of the three partner stores. */
	public static boolean isThreeLogoChannel() {
		return channel().contains("threelogo");
	}

	public static boolean isAnzhiChannel() {
		return channel().contains("anzhi");
	}

	public static boolean isBaiduChannel() {
		return channel().contains("baidu");
	}
}
