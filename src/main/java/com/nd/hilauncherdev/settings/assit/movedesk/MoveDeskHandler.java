package com.nd.hilauncherdev.settings.assit.movedesk;

import android.os.Handler;
import android.os.Message;

/**
 * The preview's screens are filled: the loading dialog closes.
 */
class MoveDeskHandler extends Handler {
    final MoveDeskItemPreActivity activity;

    MoveDeskHandler(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.isLoaded = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
