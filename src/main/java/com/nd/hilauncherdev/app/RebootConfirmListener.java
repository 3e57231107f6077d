package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ShellUtil;

/** Confirms the one-key reboot: restarts the device through the root shell. */
class RebootConfirmListener implements DialogInterface.OnClickListener {

    final ShortcutBroadcastCommand command;
    final Context context;

    RebootConfirmListener(ShortcutBroadcastCommand command, Context context) {
        this.command = command;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            ShellUtil.exec(new String[]{"su -c reboot\n", "exit\n"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
