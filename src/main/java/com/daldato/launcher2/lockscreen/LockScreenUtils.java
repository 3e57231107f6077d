package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What a lock-screen package offers the details screen.
 */
class LockScreenUtils {

    /**
     * Whether the package has settings to apply: its ThemePreferenceActivity or an activity for
     * the LOCKSCREEN_SETTINGS action (the two that the apply button opens).
     */
    static boolean isPackageApplicable(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        Intent byClass = new Intent().setClassName(pkg, pkg + ".ThemePreferenceActivity");
        if (pm.resolveActivity(byClass, 0) != null) {
            return true;
        }
        Intent byAction = new Intent("daldato.intent.action.LOCKSCREEN_SETTINGS").setPackage(pkg);
        return pm.resolveActivity(byAction, 0) != null;
    }
}
