/*
 * Dialog click listener that kills the process through CrashHandler.exitProcess, whichever button
 * it is attached to.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final CrashHandler crashHandler;

    ExitClickListener(final CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.crashHandler.exitProcess(1);
    }
}
