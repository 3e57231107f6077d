/*
 * Adds "&placeid=" to a url only if getPlaceId gives a value other than -1, the url is non-null,
 * and it has no placeid yet.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

public class PlaceIdHelper {

	private static long getPlaceId(final int themeType) {
		long placeid = -1;
		return placeid;
	}

	public static String appendPlaceId(final String url, final int themeType) {
		long placeid = getPlaceId(themeType);
		return placeid != -1 && url != null && url.indexOf("&placeid=") == -1 ? url + "&placeid=" + placeid : url;
	}

}
