// Stand-in for the WiFi master SDK's start-up holder (closed SDK): keeps the application context and the download folder.
package com.solrovia.wifimaster.lib;

import android.content.Context;

import com.solrovia.wifimaster.lib.core.Config;

import java.io.File;

public class ActivityInitializer {
	public static Context appContext;

	public static synchronized void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			Config.downloadPath = new File(appContext.getFilesDir(), "wifimaster").getAbsolutePath();
		}
	}
}
