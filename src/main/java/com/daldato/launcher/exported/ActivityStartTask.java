package com.daldato.launcher.exported;

import android.app.Activity;

/** Tells one callback that the activity is at onStart. */
public class ActivityStartTask implements Runnable {
    private final Activity activity;
    private final LifecycleCallback callback;

    public ActivityStartTask(Activity activity, LifecycleCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart(activity);
    }
}
