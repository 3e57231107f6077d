package com.daldato.launcher2.stat;

/** Stats of the package broadcasts: themes installed and other apps added, removed or replaced. */
public class ThemeStats {
    /** A theme package was installed; type 1 is a launcher theme. */
    public static void recordThemeAdded(String packageName, int type) {
        StatManager.reportBehaviour("theme_added_" + type + "_" + packageName, 1);
    }

    /** An app package was added (1), removed (2) or added again over itself (3). */
    public static void recordPackageEvent(String packageName, int event) {
        StatManager.reportBehaviour("package_" + event + "_" + packageName, 1);
    }
}
