package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The application context of the launcher, for code that has no context of its own. */
public class AppContext {

    public static Context get() {
        return LauncherConfig.getContext();
    }

    /** Starts the activity from the application context, so in a new task. */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        get().startActivity(intent);
    }

    /** Whether the external storage is there to read and write. */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
