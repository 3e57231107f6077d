package com.daldato.launcher2.folder.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.exported.TaskExecutor;

/** The update count changed (UPDATE_COUNT_ACTION) while the folder is open: it lists the updates again. */
class CountReceiver extends BroadcastReceiver {
    final UpdatePromptFolder folder;

    CountReceiver(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new RefreshDataRunnable(folder));
    }
}
