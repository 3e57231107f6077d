package com.daldato.launcher.exported;

import android.app.Activity;

/** Tells one callback that the activity is at onStop. */
public class ActivityStopTask implements Runnable {
    private final Activity activity;
    private final LifecycleCallback callback;

    public ActivityStopTask(Activity activity, LifecycleCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStop(activity);
    }
}
