package com.nd.hilauncherdev.app;

import android.content.DialogInterface;

/** Cancels the confirm dialog the command built. */
class RebootCancelListener implements DialogInterface.OnClickListener {

    final ShortcutBroadcastCommand command;

    RebootCancelListener(ShortcutBroadcastCommand command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
