package com.daldato.wallpaper.download;

import android.content.Intent;
import android.os.Parcelable;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadTask;

/**
 * The end of a download the receiver started. Finished: its notification goes; an app archive
 * (the core names its package) is installed, through the launcher when the page had the user's
 * permission; a picture is announced as a new wallpaper (DOWNLOAD_SUCCESS, its item under "items").
 * Failed: the error notification. Either way the progress screen is told.
 */
class StatusCallback implements DownloadObserver {
    private final DownloadReceiver receiver;

    StatusCallback(DownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        if (info.status != DownloadTask.STATUS_SUCCESS && info.status != DownloadTask.STATUS_FAILED) {
            return;
        }
        boolean success = info.status == DownloadTask.STATUS_SUCCESS;
        String url = info.key;
        synchronized (receiver.downloadMap) {
            receiver.downloadMap.remove(url);
        }
        receiver.notificationManager.cancel(DownloadReceiver.NOTIFICATION_ID + (int) info.id);
        if (success) {
            if (info.extra != null) {
                boolean permitted;
                synchronized (receiver.permittedUrls) {
                    permitted = receiver.permittedUrls.remove(url);
                }
                receiver.finishDownload(info.path, permitted, url, "dxhot");
            } else {
                DownloadItem item = new DownloadItem();
                item.id = info.id;
                item.url = url;
                item.filePath = info.path;
                item.contentId = info.path;
                item.title = TaskCallback.titleOf(info);
                Intent intent = new Intent("android.intent.action.dianxin.DOWNLOAD_SUCCESS");
                intent.putExtra("items", new Parcelable[] {item});
                receiver.context.sendBroadcast(intent);
            }
        } else {
            receiver.showErrorNotification((int) info.id, TaskCallback.titleOf(info));
        }
        DownloadListener listener = DownloadReceiver.progressListener;
        if (listener != null) {
            listener.onDownloadComplete(url, success);
        }
    }
}
