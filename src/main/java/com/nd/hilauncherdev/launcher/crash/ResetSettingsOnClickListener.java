/*
 * Button handler with the same steps as ResetSettingsOnCancelListener: whichever button was
 * pressed, it copies the data files with BackupRestoreHelper, then restarts the launcher.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.settings.assit.BackupRestoreHelper;

class ResetSettingsOnClickListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;

    ResetSettingsOnClickListener(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackupRestoreHelper.copyDataFiles(handler.appContext);
        LauncherUtil.restartLauncher(handler.appContext);
    }
}
