/*
 * Reads the item info list from the launcher's statistics database on its own thread and reports
 * it through StatManager.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.stat.LauncherStatDb;
import com.daldato.launcher2.stat.StatManager;

class StatUploadThread extends Thread {

    final StartWorkerTask holder;

    StatUploadThread(StartWorkerTask holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void run() {
        // The destroyed check runs once at start; if the launcher is destroyed after it, the
        // report still goes out.
        if (!holder.launcher.destroyed) {
            StatManager.reportList(LauncherStatDb.getItemInfoList(holder.launcher));
        }
    }

}
