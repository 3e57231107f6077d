package com.daldato.launcher.exported;


/** How the launcher lays its screens out. */
public class LayoutConfig {
    /** Whether the launcher hides the status bar, as the settings screen stores it (StatusBarSettings). */
    public static boolean isStatusBarHidden() {
        return StatusBarSettings.isStatusBarHidden();
    }
}
