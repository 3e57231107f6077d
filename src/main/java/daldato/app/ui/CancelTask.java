package daldato.app.ui;

import android.content.Context;
import android.widget.Button;

import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.exported.TaskExecutor;

/** Cancels the row's download off the main thread; the list is read again, or the button comes back when it had already finished. */
class CancelTask implements Runnable {

    private final DownloadManagerItem item;
    private final DownloadTask task;
    private final Button button;

    CancelTask(DownloadManagerItem item, DownloadTask task, Button button) {
        this.item = item;
        this.task = task;
        this.button = button;
    }

    @Override
    public void run() {
        final Context context = item.getContext();
        final boolean cancelled = DownloadController.getInstance(context).cancel(task);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    button.setEnabled(true);
                } else if (context instanceof DownloadManagerActivity) {
                    DownloadManagerActivity.refreshList((DownloadManagerActivity) context);
                }
            }
        });
    }
}
