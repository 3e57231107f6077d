package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class LauncherState extends LauncherGlobals {


		/**
		 * 获取Launcher，未设置时为null
		 * 
		 * @return Launcher
		 */
		public static Launcher getLauncher() {
			return (Launcher) (launcher == null ? null : launcher);
		}

		/**
		 * True only when wallpaper is enabled and either enabledByDefault is set or wallpaper
		 * support is forced in settings.
		 */
		public static boolean isLauncherSettingEnabled() {
			boolean flag = false;
			if (LauncherSettings.getInstance().isWallpaperEnabled())
				if (enabledByDefault)
					flag = true;
				else {
					boolean flag1 = LauncherSettings.getInstance().isWallpaperSupportForced();
					if (!enabledByDefault && flag1)
						flag = true;
				}
			return flag;
		}
}
