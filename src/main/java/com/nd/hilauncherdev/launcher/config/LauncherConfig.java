package com.nd.hilauncherdev.launcher.config;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/** The launcher's settings that hold for the whole process. */
public class LauncherConfig {

    /** The application context the launcher was started with. */
    public static Context getContext() {
        return LauncherInitializer.getContext();
    }
}
