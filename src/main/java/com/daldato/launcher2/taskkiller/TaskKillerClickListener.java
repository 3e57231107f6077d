package com.daldato.launcher2.taskkiller;

import android.app.ActivityManager;
import android.view.View;

import com.daldato.launcher2.util.BackgroundExecutor;

/** The ring's button: ends background apps, then the ring runs down and up to the new reading. */
class TaskKillerClickListener implements View.OnClickListener {
    final TaskKiller owner;

    TaskKillerClickListener(TaskKiller owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final MemoryManager manager = new MemoryManager(owner.mContext);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                manager.killProcesses(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
            }
        });
        owner.refreshAfterClean();
    }
}
