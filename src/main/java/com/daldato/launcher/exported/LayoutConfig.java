package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** How the launcher lays its screens out. */
public class LayoutConfig {
    /** Whether the launcher hides the status bar ("hide_status_bar" in the home screen's settings). */
    public static boolean isStatusBarHidden() {
        return LauncherConfig.getContext().getSharedPreferences("style_desk", 0).getBoolean("hide_status_bar", false);
    }
}
