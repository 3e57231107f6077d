package com.baidu.dx.personalize.theme.shop;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context of the theme shop and reads its strings.
 */
public class ThemeShopHelper {

	private static Context context;

	public static void init(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	public static void attachActivity(Activity activity) {
		init(activity);
	}

	public static Context getContext() {
		return context;
	}

	public static String getString(int resId) {
		return context.getString(resId);
	}
}
