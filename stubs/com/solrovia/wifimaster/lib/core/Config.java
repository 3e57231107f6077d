// Stand-in for the WiFi master SDK's settings (closed SDK).
package com.solrovia.wifimaster.lib.core;

public class Config {
	/** Folder where the full edition's apk is downloaded; set by ActivityInitializer.init. */
	public static String downloadPath;
}
