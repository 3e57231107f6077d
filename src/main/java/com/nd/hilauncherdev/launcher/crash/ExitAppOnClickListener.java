/*
 * Button handler that ignores which button was pressed and exits the process with code 1 through
 * the crash handler.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ExitAppOnClickListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;

    ExitAppOnClickListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.exitProcess(1);
    }
}
