package daldato.app.ui;

import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.exported.TaskExecutor;

import java.util.List;

/** Reads the downloads for the list and has them shown; again each second while one runs or waits. */
class RefreshRunnable implements Runnable {

    private final DownloadManagerActivity activity;

    RefreshRunnable(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        List<DownloadTask> tasks = DownloadManagerActivity.getAdapter(activity).load(DownloadManagerActivity.getManager(activity));
        DownloadManagerActivity.getHandler(activity).post(DownloadManagerActivity.getUpdateRunnable(activity));
        for (DownloadTask task : tasks) {
            if (DownloadManagerActivity.isActiveTask(task)) {
                TaskExecutor.getHandler().postDelayed(this, 1000);
                return;
            }
        }
    }
}
