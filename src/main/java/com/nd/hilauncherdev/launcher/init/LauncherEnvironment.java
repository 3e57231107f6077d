package com.nd.hilauncherdev.launcher.init;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;

/**
 * Sets up what the process's code reads before the application's onCreate: the application
 * context and package that LauncherGlobals hand out. The application and the launcher's
 * provider (which may be created first) both call it.
 */
public final class LauncherEnvironment {

    private LauncherEnvironment() {
    }

    public static void setup(Context context) {
        LauncherGlobals.initialize(context);
    }
}
