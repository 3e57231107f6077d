package com.baidu.dx.personalize.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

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
	public static void applyTheme(final Context context, final String themeId, final boolean restart) {
		// The connection waits for its service, which the main thread delivers, so a call from
		// there goes on on the serial worker.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ThreadUtil.executeSerial(new Runnable() {
				public void run() {
					applyTheme(context, themeId, restart);
				}
			});
			return;
		}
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
	public static void applyThemeWithOptions(final Context context, final String themeId,
			final boolean resetSetting, final boolean resetLayout) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ThreadUtil.executeSerial(new Runnable() {
				public void run() {
					applyThemeWithOptions(context, themeId, resetSetting, resetLayout);
				}
			});
			return;
		}
		bindConnection(context);
		if (connection != null) {
			connection.applyThemeWithOptions(themeId, resetSetting, resetLayout);
		}
		unbindConnection(context);
	}

}
