package com.nd.hilauncherdev.webapp.activity;

import com.nd.hilauncherdev.webapp.data.WebAppDbHelper;

/**
 * Opens the web app database off the main thread, so its tables exist before the tabs use them.
 */
class InitTask implements Runnable {
    final ActivityWebAppMain activity;

    InitTask(ActivityWebAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebAppDbHelper helper = new WebAppDbHelper(activity.getApplicationContext());
        helper.getWritableDatabase();
        helper.close();
    }
}
