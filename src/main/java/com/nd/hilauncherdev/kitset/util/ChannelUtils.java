package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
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
}
