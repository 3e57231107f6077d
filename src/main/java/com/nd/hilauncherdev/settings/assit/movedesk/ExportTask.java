package com.nd.hilauncherdev.settings.assit.movedesk;

import android.util.Log;

import com.nd.hilauncherdev.settings.assit.BackupRestoreHelper;

/**
 * Backs up this launcher's data before its desktop is replaced.
 */
class ExportTask implements Runnable {
    final MoveDeskBackupManager manager;

    ExportTask(MoveDeskBackupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            BackupRestoreHelper.backupToDefaultDir(manager.context);
            manager.handler.sendEmptyMessage(manager.msgExported);
        } catch (Exception e) {
            Log.e("com.nd.hilauncherdev", "backup before the move failed", e);
            manager.handler.sendEmptyMessage(manager.msgError);
        }
    }
}
