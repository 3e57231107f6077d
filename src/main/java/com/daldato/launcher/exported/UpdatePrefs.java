package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Whether an update of the apps in the update folder is under way (kept in preferences). */
public class UpdatePrefs {

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences("style_update_apps", Context.MODE_PRIVATE);
    }

    public static boolean isUpdating() {
        return prefs().getBoolean("updating", false);
    }

    public static void setUpdating(boolean updating) {
        prefs().edit().putBoolean("updating", updating).commit();
    }
}
