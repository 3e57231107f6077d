package com.daldato.wallpaper.download;

import android.net.Uri;

import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadTask;

/**
 * A download the receiver started: while it runs its percentage goes to the notification and to
 * the progress screen; its end is StatusCallback's.
 */
class TaskCallback implements DownloadObserver {
    private final DownloadReceiver receiver;
    private final StatusCallback status;

    TaskCallback(DownloadReceiver receiver) {
        this.receiver = receiver;
        this.status = new StatusCallback(receiver);
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        if (info.status != DownloadTask.STATUS_RUNNING && info.status != DownloadTask.STATUS_PENDING) {
            status.onDownloadChanged(info);
            return;
        }
        int percent = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
        receiver.showProgressNotification((int) info.id, info.key, percent, titleOf(info));
        DownloadListener listener = DownloadReceiver.progressListener;
        if (listener != null) {
            listener.onDownloadProgress(info.key, percent);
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
