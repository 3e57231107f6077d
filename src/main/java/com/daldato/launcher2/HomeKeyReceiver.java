package com.daldato.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each broadcast, closes system dialogs, then dismisses the launcher's popup and current dialog
 * when present.
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final Launcher launcher;

    HomeKeyReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.closeSystemDialogs();
        String reason = intent.getStringExtra("reason");
        if (!"homekey".equals(reason) && !launcher.paused && "lock".equals(reason)) {
        }

        if (launcher.popup != null) {
            launcher.popup.dismiss();
        }
        if (launcher.currentDialog != null) {
            // currentDialog is nulled after dismissing so a later broadcast does not dismiss the
            // same dialog again.
            launcher.currentDialog.dismiss();
            launcher.currentDialog = null;
        }
    }
}
