package com.nd.hilauncherdev.launcher.broadcast;

import android.content.Context;
import android.content.Intent;

/** Broadcasts that tell the launcher's plug-ins and widgets about the home screen's state. */
public final class LauncherBroadcasts {

    public static final String ACTION_LAUNCHER_STOP = "com.nd.hilauncherdev.launcher.ACTION_LAUNCHER_STOP";

    private LauncherBroadcasts() {
    }

    /** The home screen left the foreground. */
    public static void onStop(Context context) {
        Intent intent = new Intent(ACTION_LAUNCHER_STOP);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
