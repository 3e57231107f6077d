package com.daldato.launcher.exported;

import android.app.Activity;

/** Closes the given content-less activity once it has had its moment on screen. */
public class DumpTask implements Runnable {
    private final Activity activity;

    public DumpTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
