package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, kept in the "launcher_settings" preferences of the application.
 */
public class AppConfig {

	static final String PREFS = "launcher_settings";
	static final String KEY_CHARGING_SCREEN = "key_charging_close_mode";

	private static AppConfig instance;
	private Context context;

	public static synchronized AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/**
	 * The application context: the one given to init, else the running application.
	 */
	public Context getContext() {
		if (context != null)
			return context;
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The launcher's own preferences (launcher_prefs), where LauncherPrefs keeps the settings
	 * screens' choices.
	 */
	SharedPreferences getLauncherPreferences() {
		return new PreferenceHelper().getPreferences(getContext());
	}

	/**
	 * Whether the charging screen opens when the screen goes off while charging; on by default.
	 */
	public boolean isChargingScreenEnabled() {
		return getLauncherPreferences().getBoolean(KEY_CHARGING_SCREEN, true);
	}

	/** The navigation screen's ad: the version of its config last read, and when and where it shows. */
	public int getNavAdVersion() {
		return getPreferences().getInt("nav_ad_version", 0);
	}

	public void setNavAdVersion(int version) {
		getPreferences().edit().putInt("nav_ad_version", version).commit();
	}

	public void setNavAdStart(String start) {
		getPreferences().edit().putString("nav_ad_start", start).commit();
	}

	public void setNavAdEnd(String end) {
		getPreferences().edit().putString("nav_ad_end", end).commit();
	}

	public void setNavAdUrl(String url) {
		getPreferences().edit().putString("nav_ad_url", url).commit();
	}
}
