package com.nd.hilauncherdev.app;

import android.content.DialogInterface;

/** Closes the no-root tip of the command. */
class NoRootTipListener implements DialogInterface.OnClickListener {

    final ShortcutBroadcastCommand command;

    NoRootTipListener(ShortcutBroadcastCommand command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
