package com.baidu.dx.personalize.theme.engine;

import java.io.File;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

/**
 * Prepares the folder that installed theme files are kept in.
 */
public class ThemeEngine {

	public static final String THEME_DIR = "themes";

	public void init() {
		Context context = ThemeShopHelper.getContext();
		if (context != null) {
			getThemeDir(context).mkdirs();
		}
	}

	public static File getThemeDir(Context context) {
		return new File(context.getFilesDir(), THEME_DIR);
	}
}
