package com.daldato.launcher.exported;

import android.app.Activity;

/** Tells one callback that the activity is at onPause. */
public class ActivityPauseTask implements Runnable {
    private final Activity activity;
    private final LifecycleCallback callback;

    public ActivityPauseTask(Activity activity, LifecycleCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onPause(activity);
    }
}
