package com.daldato.dxhot.download;

import android.net.Uri;

import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.exported.TaskUpdateListener;

import java.io.File;

/**
 * A download the page asked for, off the main thread: by the receiver's state of url's last
 * download, a finished app archive still there is installed again, a running one is left, a paused
 * one resumes, and otherwise a new download starts (a picture as a wallpaper, kind 4; else an app, 2).
 */
class StartDownloadTask implements Runnable {
    private final DownloadReceiver receiver;
    private final String url;

    StartDownloadTask(DownloadReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    @Override
    public void run() {
        DownloadManager manager = DownloadManager.getInstance();
        int status = DownloadReceiver.getDownloadStatus(receiver, url);
        if (status == 1) {
            return;
        }
        if (status == 3) {
            String path = manager.getFilePath(url, "common");
            if (path != null && new File(path).isFile() && path.toLowerCase().endsWith(".apk")) {
                boolean permitted;
                synchronized (DownloadReceiver.getPendingUrls(receiver)) {
                    permitted = DownloadReceiver.getPendingUrls(receiver).remove(url);
                }
                DownloadReceiver.handleInstallEvent(receiver, path, permitted, null, url);
                return;
            }
        }
        String name = Uri.parse(url).getLastPathSegment();
        String lower = name == null ? "" : name.toLowerCase();
        int type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") ? 4 : 2;
        TaskUpdateListener listener = new TaskUpdateListener(receiver);
        if (status == 2) {
            DownloadInfo info = new DownloadInfo();
            info.setId(manager.getDownloadId(url, "common"));
            info.key = url;
            info.category = "common";
            info.type = type;
            if (manager.start(info, listener)) {
                return;
            }
        }
        long id = manager.startDownload(url, name, "common", type, listener);
        synchronized (DownloadReceiver.getTasks(receiver)) {
            DownloadReceiver.getTasks(receiver).put(url, id);
        }
    }
}
