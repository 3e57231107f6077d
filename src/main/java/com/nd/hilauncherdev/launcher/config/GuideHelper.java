package com.nd.hilauncherdev.launcher.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.Launcher;

/**
 * The home screen's one-time guides: each is laid over the home screen once, after its callback
 * has moved the workspace to the screen the guide is about.
 */
public class GuideHelper {

	/** Gets the home screen ready for a guide; false leaves the guide unshown. */
	public interface Callback {
		boolean execute();
	}

	static final String PREFS_NAME = "launcher_guide";

	static final String KEY_GUIDE = "guide_shown";

	static final String KEY_SECONDARY_GUIDE = "secondary_guide_shown";

	public static boolean showGuide(Launcher launcher, Callback callback) {
		return show(launcher, KEY_GUIDE, callback);
	}

	public static boolean showSecondaryGuide(Launcher launcher, Callback callback) {
		return show(launcher, KEY_SECONDARY_GUIDE, callback);
	}

	/** @return whether the guide was shown now (false when it has been shown before) */
	private static boolean show(Launcher launcher, String key, Callback callback) {
		SharedPreferences prefs = launcher.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(key, false) || !callback.execute()) {
			return false;
		}
		launcher.getReadMeView();
		prefs.edit().putBoolean(key, true).commit();
		return true;
	}
}
