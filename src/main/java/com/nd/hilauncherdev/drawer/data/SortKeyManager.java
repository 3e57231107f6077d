package com.nd.hilauncherdev.drawer.data;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/**
 * The sort keys of the drawer's apps are their places at the drawer's top level; the next key is
 * the first free place, read from the drawer's table and read again after a save.
 */
public class SortKeyManager {

    private static final SortKeyManager instance = new SortKeyManager();

    private int maxSortKey = -1;

    public static SortKeyManager getInstance() {
        return instance;
    }

    /** The key the next app gets. */
    public synchronized int getMaxSortKey() {
        if (maxSortKey < 0)
            refresh(LauncherPaths.getAppContext());
        return maxSortKey;
    }

    public synchronized void refresh(Context context) {
        maxSortKey = DrawerAppRemover.nextPosition(context);
    }
}
