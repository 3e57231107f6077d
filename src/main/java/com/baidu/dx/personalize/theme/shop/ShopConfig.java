package com.baidu.dx.personalize.theme.shop;

import android.os.Environment;

/**
 * Where the theme shop keeps its files.
 */
public class ShopConfig {

	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxhome/shop";

	public static final String imageCacheDir = ROOT_DIR + "/imagecache/";

	/**
	 * The file in dir that caches url: its name is taken from the url's hash, so one url always
	 * maps to the same file.
	 */
	public static String getCachedFilePath(String url, String dir) {
		String name = Integer.toHexString(url == null ? 0 : url.hashCode());
		return (dir.endsWith("/") ? dir : dir + "/") + name;
	}
}
