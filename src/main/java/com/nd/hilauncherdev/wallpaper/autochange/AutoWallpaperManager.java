package com.nd.hilauncherdev.wallpaper.autochange;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The wallpapers that the automatic change picks from: the downloaded and the user's own
 * wallpapers, all of them or the ones picked on the selection screen. At least two are needed.
 */
public class AutoWallpaperManager {

    /** Set once the manager was started for this process. */
    public static boolean started = false;

    public static final int MIN_WALLPAPERS = 2;

    private static AutoWallpaperManager instance;

    /** Every wallpaper is in the range; otherwise only those in selected. */
    public boolean selectAll = true;

    private final Set<String> selected = new HashSet<String>();

    private final ArrayList<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();

    public static synchronized AutoWallpaperManager getInstance() {
        if (instance == null) {
            instance = new AutoWallpaperManager();
        }
        return instance;
    }

    /** Loads the wallpapers and the stored range. */
    public synchronized void start() {
        started = true;
        prepareSelection();
    }

    /** Reads the wallpaper folders and the stored range again. */
    public synchronized void prepareSelection() {
        wallpapers.clear();
        addAll(WallpaperUtils.getDownloadedPath(), WallpaperUtils.listDownloadedWallpapers());
        addAll(WallpaperUtils.getUserDirPath(), WallpaperUtils.listUserWallpapers());
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        selectAll = prefs.isRangeSelectAll();
        selected.clear();
        selected.addAll(prefs.getSelectedWallpapers());
    }

    private void addAll(String dir, List<String> names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            File file = new File(dir, name);
            WallpaperItem item = new WallpaperItem();
            item.name = name;
            item.path = file.getAbsolutePath();
            item.thumbPath = item.path;
            wallpapers.add(item);
        }
    }

    /** A fresh list of the wallpapers, for a screen to show and change. */
    public synchronized ArrayList getWallpapers() {
        return new ArrayList<WallpaperItem>(wallpapers);
    }

    public synchronized int getWallpaperCount() {
        return wallpapers.size();
    }

    /** How many wallpapers are in the range. */
    public synchronized int getSelectedCount() {
        if (selectAll) {
            return wallpapers.size();
        }
        int count = 0;
        for (WallpaperItem item : wallpapers) {
            if (selected.contains(item.path)) {
                count++;
            }
        }
        return count;
    }

    public synchronized boolean hasEnoughWallpapers() {
        return wallpapers.size() >= MIN_WALLPAPERS;
    }

    public synchronized boolean hasEnoughSelected() {
        return getSelectedCount() >= MIN_WALLPAPERS;
    }

    public synchronized boolean isSelectAll() {
        return selectAll;
    }

    public synchronized void setSelectAll(boolean all) {
        selectAll = all;
        if (!all) {
            selected.clear();
        }
    }

    public synchronized boolean isSelected(String path) {
        return selectAll || selected.contains(path);
    }

    /** Puts a wallpaper into the range or takes it out; picking one by one ends "all". */
    public synchronized boolean toggle(String path) {
        if (selectAll) {
            selectAll = false;
            selected.clear();
            for (WallpaperItem item : wallpapers) {
                selected.add(item.path);
            }
        }
        if (!selected.remove(path)) {
            selected.add(path);
        }
        return selected.contains(path);
    }

    /**
     * The automatic change's next wallpaper: the one after the wallpaper it set last among those in
     * the stored range (the first after the end), kept as the last set; null when the range is empty.
     */
    public synchronized String nextWallpaper() {
        prepareSelection();
        List<String> range = new ArrayList<String>();
        for (WallpaperItem item : wallpapers) {
            if (isSelected(item.path)) {
                range.add(item.path);
            }
        }
        if (range.isEmpty()) {
            return null;
        }
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        String next = range.get((range.indexOf(prefs.getLastApplyWallpaperPath()) + 1) % range.size());
        prefs.setLastApplyWallpaperPath(next);
        return next;
    }

    /** Stores the range for the automatic change. */
    public synchronized void saveSelection() {
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        prefs.setRangeSelectAll(selectAll);
        prefs.setSelectedWallpapers(selected);
        prefs.setHasSelectWallpaper(hasEnoughSelected());
    }
}
