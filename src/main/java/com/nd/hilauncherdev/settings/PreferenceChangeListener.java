/*
 * Routes every shared-preference change to the callback registered under the changed key in
 * LauncherSettings.callbacks. Keys with no registered callback are ignored, and the cast requires
 * each registered entry to be a SettingChangeListener.
 */
package com.nd.hilauncherdev.settings;

import android.content.SharedPreferences;

//处理设置发生变化接口
class PreferenceChangeListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	final LauncherSettings settingsManager;

	PreferenceChangeListener(LauncherSettings settingsManager) {
		this.settingsManager = settingsManager;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		LauncherSettings.SettingChangeListener callback = (LauncherSettings.SettingChangeListener) LauncherSettings.callbacks.get(key);
		if (callback != null)
			callback.onSettingChanged(sharedPreferences, key);
	}

}
