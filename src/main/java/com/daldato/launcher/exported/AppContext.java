package com.daldato.launcher.exported;

import android.content.Intent;
import android.os.Environment;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Work done from the launcher's application context (the program's {@code LauncherConfig.getContext()}). */
public class AppContext {

    /** Starts the activity from the application context, so in a new task. */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherConfig.getContext().startActivity(intent);
    }

    /** The launcher's application context. */
    public static android.content.Context getContext() {
        return LauncherConfig.getContext();
    }

    /** Whether the external storage is there to read and write. */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
