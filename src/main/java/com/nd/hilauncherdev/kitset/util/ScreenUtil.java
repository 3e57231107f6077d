package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class ScreenUtil {

	public static int dipToPx(Context context, float dp) {
		return DisplayUtils.dpToPx(context, dp);
	}
}
