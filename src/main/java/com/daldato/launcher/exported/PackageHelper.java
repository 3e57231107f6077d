package com.daldato.launcher.exported;

/** Packages on the device, and what the launcher keeps for them. */
public class PackageHelper {
    public static boolean hasPackage(android.content.Context context, String pkg) {
        return PackageUtils.isInstalled(context, pkg);
    }

    /** Deletes what the launcher kept of that package (its folder in the app's data). */
    public static void clearData(android.content.Context context, String pkg) {
        com.baidu.dx.personalize.theme.themefile.ThemeFileManager.deleteRecursively(context.getDir("pkg_" + pkg, android.content.Context.MODE_PRIVATE));
    }
}
