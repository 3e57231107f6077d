package com.daldato.launcher2;

public final class ThemeState {

    /**
     * Static, shared across the process; every field starts null.
     */
    public static String themePackage = null;
    public static String themeName = null;
    public static String themeVersion = null;
    public static String themeAuthor = null;
    public static String themeDescription = null;
    /** The skin package of the weather widget. */
    public static String weatherThemePackage = null;
    /** The skin package of the clock widget (ChooseSkinActivity). */
    public static String clockSkinPackage = null;

    /**
     * Whether animations are off on this device (the system's animator scale is 0), so the
     * launcher's own, such as the screen indicator's, jump straight to their end.
     */
    public static boolean isAnimationDisabled() {
        return Launcher.appContext != null && android.provider.Settings.Global.getFloat(
                Launcher.appContext.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }
}
