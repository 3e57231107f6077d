package com.daldato.launcher.exported;

import android.content.Intent;
import android.os.Parcelable;

import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.dxhot.download.DownloadReceiver;
import com.daldato.launcher.download.DownloadTask;

import daldato.app.DownloadItem;

/**
 * The end of a download the hot-page app's receiver started. Finished: its notification goes and
 * the "download" event is reported; an app archive (the core names its package) is installed,
 * through the launcher when the page had the user's permission; a picture is announced as a new
 * wallpaper (DOWNLOAD_SUCCESS, its item under "items"). Failed: the error notification. Either
 * way the progress screen is told.
 */
public class DownloadFileListener implements DownloadObserver {
    private final DownloadReceiver receiver;

    public DownloadFileListener(DownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        if (info.status != DownloadTask.STATUS_SUCCESS && info.status != DownloadTask.STATUS_FAILED) {
            return;
        }
        boolean success = info.status == DownloadTask.STATUS_SUCCESS;
        String url = info.key;
        synchronized (DownloadReceiver.getTasks(receiver)) {
            DownloadReceiver.getTasks(receiver).remove(url);
        }
        DownloadReceiver.getNotificationManager(receiver).cancel((int) info.id);
        if (success) {
            DownloadReceiver.reportEvent(receiver, "download", url, "", info.extra);
            if (info.extra != null) {
                boolean permitted;
                synchronized (DownloadReceiver.getPendingUrls(receiver)) {
                    permitted = DownloadReceiver.getPendingUrls(receiver).remove(url);
                }
                DownloadReceiver.handleInstallEvent(receiver, info.path, permitted, info.extra, url);
            } else {
                DownloadItem item = new DownloadItem();
                item.id = info.id;
                item.key = info.path;
                item.path = info.path;
                item.title = TaskUpdateListener.titleOf(info);
                Intent intent = new Intent("android.intent.action.dianxin.DOWNLOAD_SUCCESS");
                intent.putExtra("items", new Parcelable[] {item});
                DownloadReceiver.getContext(receiver).sendBroadcast(intent);
            }
        } else {
            DownloadReceiver.showErrorNotification(receiver, (int) info.id, TaskUpdateListener.titleOf(info));
        }
        DownloadProgressListener listener = DownloadReceiver.getListener();
        if (listener != null) {
            listener.onComplete(url, success);
        }
    }
}
