package com.daldato.wallpaper.activity;

import android.content.Intent;

/**
 * Keeps the splash up for its time, then opens the hot page and closes the splash, unless the user
 * left it (paused or Back) meanwhile.
 */
class SplashTimerThread extends Thread {

    private static final long SPLASH_TIME = 2000L;
    private static final long STEP = 100L;

    private final SplashScreenActivity activity;

    SplashTimerThread(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long waited = 0;
        try {
            while (activity.active && waited < SPLASH_TIME) {
                sleep(STEP);
                waited += STEP;
            }
        } catch (InterruptedException e) {
            return;
        }
        if (activity.active && !activity.pausedOnce && !activity.isFinishingNow()) {
            activity.startActivity(new Intent().setClassName(activity,
                    "com.daldato.wallpaper.activity.DXHotActivity"));
            activity.finish();
        }
    }
}
