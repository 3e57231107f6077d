package com.nd.hilauncherdev.kitset.sohu;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.BuildUtils;

/**
 * The Sohu news client that the navigation screen's news cards open.
 */
public final class SohuHelper {

	public static final String PACKAGE_NAME = "com.sohu.newsclient";

	private SohuHelper() {
	}

	/** The installed Sohu news client's version name. */
	public static String getVersion(Context context) {
		return BuildUtils.getVersionName(context, PACKAGE_NAME);
	}
}
