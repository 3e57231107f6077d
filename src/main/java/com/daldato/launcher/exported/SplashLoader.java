package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the launcher's splash up for its time, then opens the launcher and closes the splash,
 * unless the splash was closed meanwhile.
 */
public class SplashLoader extends Thread {

    private static final long SPLASH_TIME = 1500L;

    private final Activity activity;

    public SplashLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent().setClassName(activity,
                    "com.daldato.launcher.style.component.LauncherActivity"));
            activity.finish();
        }
    }
}
