/*
 * Holds the process-wide LauncherState, created once by initialize after LauncherGlobals is set
 * up. It keeps a theme icon cache whose reads and writes lock on that instance, and answers
 * wallpaper-setting questions from LauncherSettings flags.
 */
package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.util.HashMap;
import java.util.Map;

public class LauncherState extends LauncherGlobals {

		private static LauncherState instance;

		/** The icons built for the theme, by cache key. */
		private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

		/** The process's state; null until initialize. */
		public static LauncherState getInstance() {
			return instance;
		}

		/**
		 * Repeated calls run LauncherGlobals.initialize again but keep the first instance.
		 */
		public static synchronized void initialize(Context context) {
			LauncherGlobals.initialize(context);
			if (instance == null) {
				instance = new LauncherState();
			}
		}

		public synchronized Bitmap getIcon(String key) {
			return icons.get(key);
		}

		public synchronized void putIcon(String key, Bitmap icon) {
			icons.put(key, icon);
		}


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
		 * support is forced; the forced flag is read only when enabledByDefault is false.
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
