package com.daldato.launcher.exported;

import android.app.Activity;

/** Tells one callback that the activity is at onResume. */
public class ActivityResumeTask implements Runnable {
    private final Activity activity;
    private final LifecycleCallback callback;

    public ActivityResumeTask(Activity activity, LifecycleCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResume(activity);
    }
}
