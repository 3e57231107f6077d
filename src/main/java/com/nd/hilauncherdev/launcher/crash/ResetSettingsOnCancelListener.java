/*
 * When the dialog is cancelled, it copies the data files through BackupRestoreHelper and then
 * restarts the launcher, both using the crash handler's app context.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.settings.assit.BackupRestoreHelper;

class ResetSettingsOnCancelListener implements DialogInterface.OnCancelListener {
    final AppCrashHandler handler;

    ResetSettingsOnCancelListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BackupRestoreHelper.copyDataFiles(handler.appContext);
        LauncherUtil.restartLauncher(handler.appContext);
    }
}
