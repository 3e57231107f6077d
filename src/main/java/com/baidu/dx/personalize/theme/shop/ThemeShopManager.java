package com.baidu.dx.personalize.theme.shop;

import java.io.File;

import android.content.Context;

/**
 * Joins the theme shop to the application: the application attaches itself first, then
 * initializes the shop once its libraries are up.
 */
public class ThemeShopManager {

	public static final String CACHE_DIR = "themeshop";

	public static void attach(Context context) {
		ThemeShopHelper.init(context);
	}

	public static void init() {
		Context context = ThemeShopHelper.getContext();
		if (context != null) {
			new File(context.getCacheDir(), CACHE_DIR).mkdirs();
		}
	}
}
