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

    /** Theme packages of this launcher are named under this prefix. */
    static final String THEME_PACKAGE_PREFIX = "com.daldato.app.theme.dx_theme.";

    /** Whether packageName is one of this launcher's theme packages and is installed. */
    public static boolean isThemeInstalled(String packageName, android.content.Context context) {
        if (packageName == null || !packageName.startsWith(THEME_PACKAGE_PREFIX)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Makes the installed theme packageName the current theme and tells the launcher to reload it. */
    public static void applyInstalledTheme(String packageName, android.content.Context context) {
        com.daldato.launcher2.theme.ThemeUtils.saveThemeSettings(context, packageName, packageName, 0, 0, 0);
        themePackage = packageName;
        com.daldato.launcher2.theme.ThemeUtils.sendApplyNoRestartBroadcast(context);
    }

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
