package com.baidu.dx.personalize.theme;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * 本地服务自动绑定与解除绑定管理
 * 
 */
public class ThemeServiceHelper {

	private static LocalThemeService.LocalThemeConnection connection;

	/**
	 * 绑定远程服务
	 * 
	 * @param context
	 */
	private static void bindConnection(Context context) {
		if (connection != null) {
			return;
		}

		try {
			connection = new LocalThemeService.LocalThemeConnection(context);
			context.bindService(new Intent(context, LocalThemeService.class),
					connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解除远程服务绑定
	 * 
	 * @param context
	 */
	private static void unbindConnection(Context context) {
		if (connection == null) {
			return;
		}
		try {
			context.unbindService(connection);
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用主题
	 * 
	 * @param context
	 * @param themeId
	 * @param restart
	 */
	public static void applyTheme(Context context, String themeId, boolean restart) {
		bindConnection(context);
		if (connection != null) {
			connection.applyTheme(themeId, restart);
		}
		unbindConnection(context);
	}

	/**
	 * 
	 * @param context
	 * @param themeId
	 * @param resetSetting
	 * @param resetLayout
	 */
	public static void applyThemeWithOptions(Context context, String themeId,
			boolean resetSetting, boolean resetLayout) {
		bindConnection(context);
		if (connection != null) {
			connection.applyThemeWithOptions(themeId, resetSetting, resetLayout);
		}
		unbindConnection(context);
	}

}
