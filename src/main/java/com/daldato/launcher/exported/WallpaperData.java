package com.daldato.launcher.exported;

import daldato.app.DownloadItem;

import java.util.ArrayList;

/** The hot-page app's local wallpapers, shared by its manager and detail screens; loadItems reads them again. */
public class WallpaperData {
    private static final WallpaperData INSTANCE = new WallpaperData();

    private final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();

    public static WallpaperData getInstance() {
        return INSTANCE;
    }

    public ArrayList<DownloadItem> getItems() {
        return items;
    }

    /** The store's downloaded wallpapers, then the content folder's other pictures. */
    public void loadItems() {
        ArrayList found = DownloadStore.getInstance().getItems(4);
        WallpaperListUtils.arrange(found);
        synchronized (items) {
            items.clear();
            items.addAll(found);
        }
    }
}
