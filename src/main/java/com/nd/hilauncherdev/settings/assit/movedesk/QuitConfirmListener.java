package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.DialogInterface;

/**
 * The user gives up the first move: the screen closes.
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {
    final MoveDeskItemPreActivity activity;

    QuitConfirmListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
