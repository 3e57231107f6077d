package com.nd.hilauncherdev.app;

import android.content.DialogInterface;

/** Closes the no-root tip of the command. */
class NoRootRebootTipListener implements DialogInterface.OnClickListener {

    final ShortcutBroadcastCommand command;

    NoRootRebootTipListener(ShortcutBroadcastCommand command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
