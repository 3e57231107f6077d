package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.DialogInterface;

/**
 * The user stays in the move.
 */
class QuitCancelListener implements DialogInterface.OnClickListener {
    final MoveDeskItemPreActivity activity;

    QuitCancelListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
