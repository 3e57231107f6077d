package com.daldato.launcher.exported;

import android.content.Intent;

import com.daldato.dxhot.activity.SplashScreenActivity;

/**
 * Keeps the splash up for its time, then opens the hot page and closes the splash, unless the user
 * left it (paused or Back) meanwhile.
 */
public class SplashThread extends Thread {

    private static final long SPLASH_TIME = 2000L;
    private static final long STEP = 100L;

    private final SplashScreenActivity activity;

    public SplashThread(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long waited = 0;
        try {
            while (SplashScreenActivity.isActive(activity) && waited < SPLASH_TIME) {
                sleep(STEP);
                waited += STEP;
            }
        } catch (InterruptedException e) {
            return;
        }
        if (SplashScreenActivity.isActive(activity) && !SplashScreenActivity.isPaused(activity)
                && !SplashScreenActivity.checkFinishingNow(activity)) {
            activity.startActivity(new Intent().setClassName(activity,
                    "com.daldato.dxhot.activity.DXHotActivity"));
            activity.finish();
        }
    }
}
