package com.daldato.launcher.exported;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.wallpaper.autochange.AutoWallpaperManager;

import daldato.app.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-change wallpaper picker's list: the wallpapers the program's auto-change range keeps
 * ({@link AutoWallpaperManager}), as download items keyed by their path, with the range picked.
 */
public class WallpaperDataManager {

    private static WallpaperDataManager instance;

    private final List<DownloadItem> items = new ArrayList<DownloadItem>();
    private boolean confirmed = true;

    public static synchronized WallpaperDataManager getInstance() {
        if (instance == null) {
            instance = new WallpaperDataManager();
        }
        return instance;
    }

    /** The wallpapers shown; callers lock on it while they change it. */
    public List<DownloadItem> getItems() {
        return items;
    }

    /** Reads the wallpapers and the stored range again. */
    public void load() {
        AutoWallpaperManager manager = AutoWallpaperManager.getInstance();
        manager.prepareSelection();
        List<DownloadItem> found = new ArrayList<DownloadItem>();
        for (Object o : manager.getWallpapers()) {
            WallpaperItem wallpaper = (WallpaperItem) o;
            DownloadItem item = new DownloadItem();
            item.key = wallpaper.path;
            item.path = wallpaper.path;
            item.preview = wallpaper.thumbPath;
            item.title = wallpaper.name;
            found.add(item);
        }
        synchronized (items) {
            items.clear();
            items.addAll(found);
        }
        confirmed = true;
    }

    public boolean isSelectAll() {
        return AutoWallpaperManager.getInstance().isSelectAll();
    }

    public void setSelectAll(boolean all) {
        AutoWallpaperManager.getInstance().setSelectAll(all);
        confirmed = false;
    }

    public boolean isSelected(DownloadItem item) {
        return AutoWallpaperManager.getInstance().isSelected(item.key);
    }

    /** Puts the wallpaper in the range or takes it out; the change waits for a confirm. */
    public boolean toggle(DownloadItem item) {
        confirmed = false;
        return AutoWallpaperManager.getInstance().toggle(item.key);
    }

    /** Whether the range shown is the one stored. */
    public boolean isSelectionConfirmed() {
        return confirmed;
    }

    /** Stores the range picked. */
    public void confirm() {
        AutoWallpaperManager.getInstance().saveSelection();
        confirmed = true;
    }

    /** The picker is left: an unconfirmed change is dropped (the stored range is read again next time). */
    public void onLeave() {
        if (!confirmed) {
            AutoWallpaperManager.getInstance().prepareSelection();
            confirmed = true;
        }
    }

    /** Set once the list was read in this process. */
    public static boolean initialized;

    private int selectedIndex = -1;

    /** Reads the wallpapers and the stored range (the settings screen's first read). */
    public void init() {
        load();
        initialized = true;
    }

    /** The position of the wallpaper the auto change set last, or the one set here; -1 when none. */
    public int getSelectedIndex() {
        if (selectedIndex >= 0) {
            return selectedIndex;
        }
        String last = com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs.getInstance().getLastApplyWallpaperPath();
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).path != null && items.get(i).path.equals(last)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getAllCount() {
        return AutoWallpaperManager.getInstance().getWallpaperCount();
    }

    public int getSelectedCount() {
        return AutoWallpaperManager.getInstance().getSelectedCount();
    }

    /** Whether the range holds enough wallpapers to change between. */
    public boolean hasSelection() {
        return AutoWallpaperManager.getInstance().hasEnoughSelected();
    }
}
