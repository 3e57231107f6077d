package com.nd.hilauncherdev.datamodel;

import android.content.Context;

import com.nd.hilauncherdev.kitset.config.AppConfig;

/**
 * Process-wide handles of the launcher.
 */
public class ComponentConstants {

	public static Context getContext() {
		return AppConfig.getInstance().getContext();
	}
}
