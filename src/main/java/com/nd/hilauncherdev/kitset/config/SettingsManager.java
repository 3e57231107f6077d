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
