package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The page-turn effects chosen for the home screen and for the drawer (effect keys, "0" the classic slide). */
public class DeviceCompat {

    private static SharedPreferences prefs(String name) {
        return LauncherConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The home screen's effect. */
    public static String getCurrentSnapEffect() {
        return prefs("style_desk").getString("snap_effect", "0");
    }

    public static void setCurrentSnapEffect(String key) {
        prefs("style_desk").edit().putString("snap_effect", key).commit();
    }

    /** The drawer's effect. */
    public static String getSnapEffect() {
        return prefs("style_drawer").getString("snap_effect", "0");
    }

    public static void setSnapEffect(String key) {
        prefs("style_drawer").edit().putString("snap_effect", key).commit();
    }

    /** Whether pictures are kept at low quality (to save memory). */
    public static boolean isLowQualityImage() {
        return prefs("style_desk").getBoolean("low_quality_image", false);
    }

    public static void setLowQualityImage(boolean low) {
        prefs("style_desk").edit().putBoolean("low_quality_image", low).commit();
    }

    /** Whether the system draws the status bar see-through over the launcher (Android 4.4 on). */
    public static boolean usesTransparentStatusBar() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    /** The page-turn effects start as the classic slide until chosen. */
    public static void init() {
        if (!prefs("style_desk").contains("snap_effect")) {
            setCurrentSnapEffect("0");
        }
        if (!prefs("style_drawer").contains("snap_effect")) {
            setSnapEffect("0");
        }
    }
}
