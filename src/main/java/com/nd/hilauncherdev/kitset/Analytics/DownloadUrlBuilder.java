package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

import com.nd.hilauncherdev.framework.net.UrlUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

/**
 * The download address of a resource of the shop server, by its resource id (and the id the
 * download is counted under), with the client's version for the server's statistics.
 */
public class DownloadUrlBuilder {

	static final String DOWNLOAD_URL = "http://api.example/android/download.aspx";

	public static String build(Context context, String resId, String statId) {
		StringBuffer url = new StringBuffer(DOWNLOAD_URL);
		UrlUtils.appendParam(url, "resid", resId);
		UrlUtils.appendParam(url, "sid", statId);
		UrlUtils.appendParam(url, "DivideVersion", BuildUtils.getVersionName(context, context.getPackageName()));
		return url.toString();
	}
}
