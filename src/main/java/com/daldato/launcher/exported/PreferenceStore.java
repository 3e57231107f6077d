package com.daldato.launcher.exported;

/** The launcher's settings kept with the theme's ("style_theme" preferences). */
public class PreferenceStore {
    private static android.content.SharedPreferences prefs() {
        return com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext().getSharedPreferences("style_theme", android.content.Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
