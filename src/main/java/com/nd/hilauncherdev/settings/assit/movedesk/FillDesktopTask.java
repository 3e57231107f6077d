package com.nd.hilauncherdev.settings.assit.movedesk;

import android.util.Log;

/**
 * Puts the chosen desktop's items into the preview's screens.
 */
class FillDesktopTask implements Runnable {
    final MoveDeskItemPreActivity activity;

    FillDesktopTask(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.dataLoader.load(activity.datas, activity.cellLayouts);
        } catch (Exception e) {
            Log.e("com.nd.hilauncherdev", "fill preview failed", e);
        }
    }
}
