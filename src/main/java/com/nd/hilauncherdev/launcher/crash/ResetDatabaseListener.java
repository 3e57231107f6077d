/*
 * Confirm-button handler for the reset dialog that ConfirmDialogListener opens. It resets the
 * launcher database, restores data and flags through BackupRestoreHelper, sets the cumulative
 * crash count to zero, and exits the process with code 1.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;
import android.util.Log;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.LauncherDbUtil;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.settings.assit.BackupRestoreHelper;

class ResetDatabaseListener implements DialogInterface.OnClickListener {
    final ConfirmDialogListener parent;

    ResetDatabaseListener(ConfirmDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If any step throws, the remaining steps are skipped, the crash counter is kept and the process is still exited.
        try {
            // The database is opened writable through a new LauncherProvider.DatabaseHelper built
            // on the crash handler's app context, which is reached through the parent listener.
            LauncherDbUtil.resetDatabase(new LauncherProvider.DatabaseHelper(parent.handler.appContext).getWritableDatabase());
            //备份重建数据库
            Log.e("CrashHandler", "exception backup and reset begin.......");
            BackupRestoreHelper.resetDataAndFlag(parent.handler.appContext);
            Log.e("CrashHandler", "exception backup and reset end.......");
            LauncherPrefs.getInstance().setCumulativeCrashNums(0);
            //结束进程
            parent.handler.exitProcess(1);
        } catch (Exception e) {
            Log.e("CrashHandler", "exception backup and reset failed", e);
            parent.handler.exitProcess(1);
        }
    }
}
