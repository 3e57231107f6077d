/*
 * When the dialog is cancelled, it ends the process by calling the crash handler's exitProcess
 * with the fixed code 1.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final AppCrashHandler handler;

    ExitOnCancelListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.exitProcess(1);
    }
}
