package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/**
 * The success page's confirm button: leaves, and the launcher restarts on the new desktop.
 */
class SuccessConfirmClickListener implements View.OnClickListener {
    final MoveDeskItemPreActivity activity;

    SuccessConfirmClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
