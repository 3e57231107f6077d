/*
 * Dialog button handler that sets the crash-exit flag in the shared config preferences and then
 * ends the process through the crash handler with code 1.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;

class ClearFlagExitListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;

    ClearFlagExitListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfigPreferences.getInstance().setCrashExitFlag(true);
        handler.exitProcess(1);
    }
}
