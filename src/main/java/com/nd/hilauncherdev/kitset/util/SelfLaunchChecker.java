package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.Intent;


/**
 * The launcher's own entry in its app drawer: starting it would only bring the home screen back,
 * so a tap opens the launcher's settings instead.
 */
public class SelfLaunchChecker {

    public static boolean isEnabled() {
        return true;
    }

    /** Opens the home settings; true when the tap is taken care of. */
    public static boolean handle(Activity launcher) {
        return ActivityHelper.startActivitySafely(launcher, new Intent().setClassName(launcher, "com.nd.hilauncherdev.settings.HomeSettingsActivity"));
    }
}
