package com.nd.hilauncherdev.settings.assit.movedesk;

import android.util.Log;

/**
 * Puts the chosen desktop into this launcher; as the primary desktop it opens on the chosen main
 * screen.
 */
class ImportTask implements Runnable {
    final MoveDeskBackupManager manager;
    final boolean asPrimary;

    ImportTask(MoveDeskBackupManager manager, boolean asPrimary) {
        this.manager = manager;
        this.asPrimary = asPrimary;
    }

    @Override
    public void run() {
        try {
            manager.callback.importInto(asPrimary ? manager.selectedScreen : -1);
            manager.handler.sendEmptyMessage(manager.msgImported);
        } catch (Exception e) {
            Log.e("com.nd.hilauncherdev", "move desktop failed:", e);
            manager.handler.sendEmptyMessage(manager.msgError);
        }
    }
}
