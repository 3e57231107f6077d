package com.daldato.launcher.lockscreen;

import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.localmanage.LocalManager;

import java.util.List;

/** Reads the installed lock screens again and refreshes the grid when they changed. */
class ReloadPreviewsTask implements Runnable {

    private final LockScreenPreviewsActivity activity;

    ReloadPreviewsTask(LockScreenPreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List packages = LockScreenUtils.getLockScreenPackages(activity, !LocalManager.isMoreHidden(), true);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.destroyed && !packages.equals(activity.items)) {
                    activity.items.clear();
                    activity.items.addAll(packages);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
