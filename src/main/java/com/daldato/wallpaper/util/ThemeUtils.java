package com.daldato.wallpaper.util;

/** Colours of the system's look that the wallpaper app's own views follow. */
public class ThemeUtils {
    /** The text colour of the system's notifications; 0 leaves the layout's own. */
    public static int getNotificationTextColor() {
        return 0;
    }
}
