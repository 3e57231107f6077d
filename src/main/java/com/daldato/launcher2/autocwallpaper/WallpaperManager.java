package com.daldato.launcher2.autocwallpaper;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.launcher2.theme.ThemePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The wallpapers that automatic wallpaper change takes from (written from its callers, the
 * wallpaper settings and SelectWallpaperActivity): every wallpaper kept in the wallpaper folder,
 * each a DownloadItem whose url is where it lies, and the range picked from them (all, or the
 * selected ones). The change goes through the range in turn.
 */
public class WallpaperManager {
    private static WallpaperManager instance;

    /** Every wallpaper known; SelectWallpaperActivity adds downloads at the head, holding it locked. */
    private final ArrayList wallpapers = new ArrayList();
    /** The urls the selection screen ticked. */
    private final HashSet<String> selectedUrls = new HashSet<String>();
    private boolean allSelected = true;
    private volatile boolean busy;

    /** The wallpapers the change goes through, and the one it takes next. */
    private final ArrayList rotation = new ArrayList();
    private int nextIndex;

    public static synchronized WallpaperManager getInstance() {
        if (instance == null) {
            instance = new WallpaperManager();
        }
        return instance;
    }

    public ArrayList getWallpapers() {
        return wallpapers;
    }

    /** Reads the wallpaper folder again; the list keeps its order by file name. */
    public void loadWallpapers() {
        busy = true;
        try {
            File[] files = new File(ThemePaths.externalWallpaperDir).listFiles();
            if (files == null) {
                files = new File[0];
            }
            Arrays.sort(files);
            synchronized (wallpapers) {
                wallpapers.clear();
                for (File file : files) {
                    if (file.isFile()) {
                        DownloadItem item = new DownloadItem();
                        item.url = file.getAbsolutePath();
                        wallpapers.add(item);
                    }
                }
            }
        } finally {
            busy = false;
        }
    }

    /** True while the list is being read; the selection screen asks nothing then. */
    public boolean isBusy() {
        return busy;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /** All-range mode on: every wallpaper; off: only the ticked ones (at first all that are known). */
    public void setAllSelected(boolean all) {
        if (!all && allSelected) {
            synchronized (wallpapers) {
                for (Object o : wallpapers) {
                    selectedUrls.add(((DownloadItem) o).url);
                }
            }
        }
        allSelected = all;
    }

    public boolean isSelected(DownloadItem item) {
        return allSelected || selectedUrls.contains(item.url);
    }

    /** Ticks or unticks one wallpaper; unticking one in all-range mode leaves the others ticked. */
    public void toggle(DownloadItem item) {
        boolean was = isSelected(item);
        setAllSelected(false);
        if (was) {
            selectedUrls.remove(item.url);
        } else {
            selectedUrls.add(item.url);
        }
    }

    public int getTotalCount() {
        synchronized (wallpapers) {
            return wallpapers.size();
        }
    }

    /** How many of the known wallpapers are selected. */
    public int getRangeCount() {
        return getWallpaperList().size();
    }

    /** The range the change goes through: every wallpaper in all-range mode, else the selected ones. */
    public ArrayList getWallpaperList() {
        if (allSelected) {
            synchronized (wallpapers) {
                return new ArrayList(wallpapers);
            }
        }
        return getSelected();
    }

    private ArrayList getSelected() {
        ArrayList result = new ArrayList();
        synchronized (wallpapers) {
            for (Object o : wallpapers) {
                if (selectedUrls.contains(((DownloadItem) o).url)) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    /** The change goes through these wallpapers from the first on. */
    public synchronized void updateWallpapers(List list) {
        rotation.clear();
        rotation.addAll(list);
        nextIndex = 0;
    }
}
