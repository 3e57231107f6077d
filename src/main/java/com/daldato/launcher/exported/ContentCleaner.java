package com.daldato.launcher.exported;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.model.DownloadInfo;

import java.io.File;

/** At the app's start: the records of finished wallpaper downloads whose file is gone are dropped. */
public class ContentCleaner {
    public static void clean() {
        DownloadManager manager = DownloadManager.getInstance();
        for (DownloadItem item : manager.getDownloadedItems(4)) {
            if (item.filePath == null || !new File(item.filePath).isFile()) {
                DownloadInfo info = new DownloadInfo();
                info.setId(item.id);
                manager.delete(info);
            }
        }
    }
}
