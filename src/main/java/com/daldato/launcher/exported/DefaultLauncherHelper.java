package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The default-home choice of the launcher. */
public class DefaultLauncherHelper {

    /** Clears the preferred (default) activities of the package, so the home chooser asks again. */
    public static void clearDefault(String packageName) {
        LauncherConfig.getContext().getPackageManager().clearPackagePreferredActivities(packageName);
    }

    /** Whether this launcher is the default home. */
    public static boolean isDefaultHome(android.content.Context context) {
        return com.nd.hilauncherdev.launcher.DefaultLauncherHelper.isDefaultLauncher(context);
    }

    /** Whether the launcher came with the device (a system app), which makes it the vendor's home. */
    public static boolean isVendorDefaultHome(android.content.Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** The home activity the system starts without asking, null when it asks. */
    public static android.content.pm.ResolveInfo getDefaultHome(android.content.Context context) {
        android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_HOME);
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info;
    }

    /** Opens the home chooser so the user can make this launcher the default. */
    public static void requestDefaultHome(android.content.Context context) {
        com.nd.hilauncherdev.launcher.DefaultLauncherHelper.openHomeChooser(context);
    }

    /** Clears this launcher's default-home choice, so the chooser asks again. */
    public static void resetDefaultHome(android.content.Context context, boolean showTip) {
        clearDefault(context.getPackageName());
    }
}
