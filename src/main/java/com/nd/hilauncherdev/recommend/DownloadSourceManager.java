package com.nd.hilauncherdev.recommend;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The apps the launcher can fetch for the user (the program's recommendation list) and the
 * download source found for each: sources 1..3 are the app stores the program knows.
 */
public class DownloadSourceManager {

    private static DownloadSourceManager instance;

    private final Map<String, ShortcutItem> cachedSources = new HashMap<String, ShortcutItem>();

    private DownloadSourceManager() {
    }

    public static synchronized DownloadSourceManager getInstance() {
        if (instance == null) {
            instance = new DownloadSourceManager();
        }
        return instance;
    }

    /** Every recommended app as a download shortcut, in the recommendation list's order. */
    public static List<ShortcutItem> getShortcuts(Context context) {
        List<ShortcutItem> shortcuts = new ArrayList<ShortcutItem>();
        for (Iterator i = RecommendAppManager.getRecommendApps(context).iterator(); i.hasNext();) {
            RecommendApp app = (RecommendApp) i.next();
            ShortcutItem item = new ShortcutItem(app.activityClass, app.packageName, app.title, app.iconRef, app.tipText);
            item.title = app.title;
            shortcuts.add(item);
        }
        return shortcuts;
    }

    /** The source last found for the package, or null. */
    public synchronized ShortcutItem getCachedSource(String packageName) {
        return cachedSources.get(packageName);
    }

    /** Looks the package up in every known source (3, then 2, then 1) and remembers what it found. */
    public ShortcutItem querySource(Context context, String packageName) {
        for (int sourceId = 3; sourceId >= 1; sourceId--) {
            ShortcutItem source = DownloadSourceFinder.find(context, packageName, sourceId);
            if (source != null) {
                synchronized (this) {
                    cachedSources.put(packageName, source);
                }
                return source;
            }
        }
        return null;
    }

    /** True for the stores the program can download from (1..3). */
    public boolean isSupported(Context context, int sourceId) {
        return sourceId >= 1 && sourceId <= 3;
    }
}
