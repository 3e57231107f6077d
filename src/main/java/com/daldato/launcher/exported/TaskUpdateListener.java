package com.daldato.launcher.exported;

import android.net.Uri;

import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.dxhot.download.DownloadReceiver;
import com.daldato.launcher.download.DownloadTask;

/**
 * A download the hot-page app's receiver started: while it runs its percentage goes to the
 * notification and the progress screen; its end is DownloadFileListener's.
 */
public class TaskUpdateListener implements DownloadObserver {
    private final DownloadReceiver receiver;
    private final DownloadFileListener end;

    public TaskUpdateListener(DownloadReceiver receiver) {
        this.receiver = receiver;
        this.end = new DownloadFileListener(receiver);
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        if (info.status != DownloadTask.STATUS_RUNNING && info.status != DownloadTask.STATUS_PENDING) {
            end.onDownloadChanged(info);
            return;
        }
        int progress = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
        DownloadReceiver.showProgressNotification(receiver, (int) info.id, info.key, progress, titleOf(info));
        DownloadProgressListener listener = DownloadReceiver.getListener();
        if (listener != null) {
            listener.onProgress(info.key, progress);
        }
    }

    static String titleOf(DownloadInfo info) {
        if (info.title != null) {
            return info.title;
        }
        String name = Uri.parse(info.key).getLastPathSegment();
        return name == null ? info.key : name;
    }
}
