package com.daldato.launcher.exported;

import android.app.ActivityManager;
import android.content.Context;

/** Stops apps' background processes. */
public class AppProcessManager {
    private static AppProcessManager instance;

    private final ActivityManager activityManager;

    private AppProcessManager(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static synchronized AppProcessManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppProcessManager(context.getApplicationContext());
        }
        return instance;
    }

    public void stopPackage(String packageName) {
        activityManager.killBackgroundProcesses(packageName);
    }
}
