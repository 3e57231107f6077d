/*
 * Cancel handler that exits the process with code 1 through the crash handler when the dialog is
 * cancelled rather than closed by a button.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ExitAppOnCancelListener implements DialogInterface.OnCancelListener {
    final AppCrashHandler handler;

    ExitAppOnCancelListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.exitProcess(1);
    }
}
