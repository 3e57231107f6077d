package com.daldato.launcher.exported;

import android.app.Activity;

/** Tells one callback that the activity is at onRestart. */
public class ActivityRestartTask implements Runnable {
    private final Activity activity;
    private final LifecycleCallback callback;

    public ActivityRestartTask(Activity activity, LifecycleCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRestart(activity);
    }
}
