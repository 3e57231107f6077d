package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

/**
 * Network state.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return BuildUtils.isNetworkAvailable(context);
	}
}
