/*
 * Cancel handler that exits the process through the crash handler with the code given at
 * construction, e.g. one built with 3 exits with 3.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ExitCodeOnCancelListener implements DialogInterface.OnCancelListener {
    final AppCrashHandler handler;
    final int code;

    ExitCodeOnCancelListener(AppCrashHandler handler, int code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.exitProcess(code);
    }
}
