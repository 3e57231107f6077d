package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.content.Intent;

/**
 * What the launcher needs from its host to start things.
 */
public interface LauncherSupport {

    /** Told when a component was started for the launcher. */
    interface LauncherSupportListener {
        void onStarted(Intent intent);
    }

    Context getContext();

    /** Starts an app's activity in a new task; false when nothing handles the intent. */
    boolean startActivity(Intent intent, LauncherSupportListener listener);
}
