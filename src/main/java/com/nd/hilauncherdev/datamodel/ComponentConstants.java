package com.nd.hilauncherdev.datamodel;

import android.content.Context;

import com.nd.hilauncherdev.kitset.config.AppConfig;

/**
 * Process-wide handles of the launcher.
 */
public class ComponentConstants {

	/** The app's package: the prefix of the launcher's own intent actions. */
	public static final String PACKAGE_PREFIX = "com.daldato.dxhome";

	public static Context getContext() {
		return AppConfig.getInstance().getContext();
	}
}
