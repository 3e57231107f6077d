package com.daldato.launcher.exported;

import android.app.Activity;
import android.os.Bundle;

/** Tells one callback that the activity is at onCreate. */
public class ActivityCreateTask implements Runnable {
    private final Activity activity;
    private final LifecycleCallback callback;
    private final Bundle savedInstanceState;

    public ActivityCreateTask(Activity activity, LifecycleCallback callback, Bundle savedInstanceState) {
        this.activity = activity;
        this.callback = callback;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void run() {
        callback.onCreate(activity, savedInstanceState);
    }

    /** The style launcher screen's create work: its controller (a lifecycle callback) does it. */
    public ActivityCreateTask(com.daldato.launcher.style.component.LauncherActivity activity, Bundle savedInstanceState) {
        this(activity, activity.controller, savedInstanceState);
    }
}
