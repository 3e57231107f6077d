/*
 * Button handler that calls System.exit(0) directly, whichever button was pressed, instead of
 * going through the crash handler's exitProcess.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class KillProcessListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;

    KillProcessListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
