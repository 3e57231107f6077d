package com.baidu.dx.personalize.theme.shop.util;

import android.content.Context;

/** The shop's notice setting (tell of new themes), kept with its other settings in "config". */
public class ThemeShopSettingUtil {

	private static final String KEY_NOTIFY = "is_theme_shop_notify";

	public static boolean isNotifyEnabled(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(KEY_NOTIFY, true);
	}

	public static void setNotifyEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTIFY, enabled).commit();
	}
}
