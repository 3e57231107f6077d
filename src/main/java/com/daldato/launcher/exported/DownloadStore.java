package com.daldato.launcher.exported;

import com.daldato.downloadmgr.DownloadManager;

import daldato.app.DownloadItem;

import java.util.ArrayList;

/** The download store as the hot-page app reads it: finished downloads of a kind as its DownloadItems (key: the file). */
public class DownloadStore {
    private static final DownloadStore INSTANCE = new DownloadStore();

    public static DownloadStore getInstance() {
        return INSTANCE;
    }

    /** The finished downloads of the kind (4 a wallpaper) whose file is there, newest first. */
    public ArrayList<DownloadItem> getItems(int type) {
        ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        for (com.daldato.downloadmgr.DownloadItem found : DownloadManager.getInstance().getItems(type)) {
            DownloadItem item = new DownloadItem();
            item.id = found.id;
            item.key = found.filePath;
            item.path = found.filePath;
            item.title = found.title;
            item.name = found.title;
            items.add(item);
        }
        return items;
    }
}
