package com.baidu.dx.personalize.theme.shop;

import com.nd.hilauncherdev.framework.net.UrlUtils;

/** Addresses of the shop's pictures: the server scales a picture to the size asked. */
public class ImageUrlUtil {

	/** Where the shop's pictures are cached on the device. */
	public static final String CACHE_DIR = ShopConfig.imageCacheDir;

	/** The edge, in px, of an app icon in the shop's lists. */
	public static final int ICON_SIZE = 72;

	/** The url of the picture scaled by the server to size px. */
	public static String getSizedUrl(String url, int size) {
		if (url == null)
			return null;
		StringBuffer sized = new StringBuffer(url);
		UrlUtils.appendParam(sized, "size", String.valueOf(size));
		return sized.toString();
	}
}
