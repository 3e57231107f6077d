package com.daldato.launcher.download;

import com.daldato.launcher2.util.BackgroundExecutor;

import java.util.List;

/** Reads the downloads off the main thread for the list, again each second while one is running. */
class PollTask implements Runnable {

    private final DownloadManagerActivity activity;

    PollTask(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        List<DownloadTask> tasks = activity.store.getVisibleTasks();
        activity.adapter.pending = tasks;
        activity.handler.post(activity.refreshTask);
        if (DownloadAdapter.hasActive(tasks)) {
            BackgroundExecutor.getHandler().postDelayed(this, 1000);
        }
    }
}
