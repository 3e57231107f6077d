package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.hilauncherdev.kitset.config.SettingsManager;
import com.nd.hilauncherdev.launcher.DatabaseQueryUtil;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.settings.assit.BackupHelper;

class ResetClickListener implements DialogInterface.OnClickListener {

    final ResetConfirmListener parent;

    ResetClickListener(final ResetConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            // The crash count is cleared first so the next start does not count back toward the
            // reset dialog. If any later step throws, the exception is printed and
            // exitProcess is still called.
            SettingsManager.getInstance().setCrashCount(0);
            SQLiteDatabase db = new LauncherProvider.DatabaseHelper(parent.crashHandler.context).getWritableDatabase();
            DatabaseQueryUtil.resetDatabase(db);
            Log.e("CrashHandler", "exception backup and reset begin.......");
            BackupHelper.backupAndReset(parent.crashHandler.context);
            Log.e("CrashHandler", "exception backup and reset end.......");
            parent.crashHandler.exitProcess(1);
        } catch (Exception e) {
            e.printStackTrace();
            parent.crashHandler.exitProcess(1);
        }
    }
}
