package com.daldato.launcher.exported;

/** Where the drag bars show: over the status bar when the launcher hides it. */
public class BarConfig {
    public static boolean isInStatusBar() {
        return LayoutConfig.isStatusBarHidden();
    }
}
