package com.daldato.launcher.download;

import android.view.View;

import com.daldato.launcher2.util.BackgroundExecutor;

/** The history head's clear button: the finished downloads leave the list; their files stay. */
class ClearHistoryClickListener implements View.OnClickListener {

    private final DownloadManagerActivity activity;

    ClearHistoryClickListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadTask task : activity.store.getVisibleTasks()) {
                    if (task.status == DownloadTask.STATUS_SUCCESS) {
                        activity.store.delete(task.downloadId);
                    }
                }
                activity.scheduleRefresh();
            }
        });
    }
}
