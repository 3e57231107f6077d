package com.nd.hilauncherdev.kitset.config;

/**
 * Writes the launcher's settings that AppConfig reads.
 */
public class SettingsManager {

	private static SettingsManager instance;

	public static synchronized SettingsManager getInstance() {
		if (instance == null)
			instance = new SettingsManager();
		return instance;
	}

	/**
	 * Turns the charging screen on or off.
	 */
	public void setChargingGuard(boolean enabled) {
		AppConfig.getInstance().getLauncherPreferences().edit().putBoolean(AppConfig.KEY_CHARGING_SCREEN, enabled).commit();
	}

	/**
	 * Records whether the new-user campaign of the top menu is still to be joined.
	 */
	public void setNewUserParticipated(boolean participated) {
		AppConfig.getInstance().getLauncherPreferences().edit().putBoolean("key_new_user_participated", participated).commit();
	}

	/** Keeps the version of the launcher whose update the user asked not to hear of again. */
	public void setIgnoredVersion(String version) {
		AppConfig.getInstance().getLauncherPreferences().edit().putString("key_ignored_version", version).commit();
	}

	/** Keeps the version of the launcher whose update was last shown. */
	public void setLastPromptVersion(String version) {
		AppConfig.getInstance().getLauncherPreferences().edit().putString("key_last_prompt_version", version).commit();
	}

	/**
	 * Records that the launcher's package was installed again (set when its add broadcast comes).
	 */
	public void setInstallFlag(boolean installed) {
		AppConfig.getInstance().getLauncherPreferences().edit().putBoolean("key_install_flag", installed).commit();
	}

	/**
	 * Whether the Youbao banner puts the latest period first; on unless turned off.
	 */
	public boolean isPinnedPeriodEnabled() {
		return AppConfig.getInstance().getLauncherPreferences().getBoolean("key_pinned_period", true);
	}
}
