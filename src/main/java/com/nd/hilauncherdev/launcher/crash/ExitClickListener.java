package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

/**
 * Close button of both reset dialogs. Any click ends the process with status 1.
 */
class ExitClickListener implements DialogInterface.OnClickListener {

    final CrashHandler crashHandler;

    ExitClickListener(final CrashHandler this$0) {
        this.crashHandler = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.crashHandler.exitProcess(1);
    }
}
