package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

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

    /** True when a download source was found for the package before. */
    public synchronized boolean contains(String packageName) {
        return cachedSources.containsKey(packageName);
    }

    /** True when the package is one of the program's recommended apps. */
    public boolean isChannelApp(Context context, String packageName) {
        for (ShortcutItem item : getShortcuts(context)) {
            if (item.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Downloads the package's apk from the source found for it. */
    public void download(Context context, String packageName) {
        ShortcutItem source = getCachedSource(packageName);
        if (source == null) {
            return;
        }
        String title = source.title == null ? packageName : source.title.toString();
        BaseDownloadInfo info = new BaseDownloadInfo(packageName, DownloadFileType.FILE_APK.getId(),
                DownloadPathManager.getDownloadUrl(context, packageName, null, source.sourceId), title,
                LauncherPaths.DOWNLOAD_DIR, packageName + ".apk", null);
        new DownloadInfoManager(context).addTask(info);
    }

    /** The picture kept with the package's source, or null when there is none. */
    public Bitmap loadIcon(ComponentName componentName, Resources resources) {
        ShortcutItem source = componentName == null ? null : getCachedSource(componentName.getPackageName());
        if (source == null || source.iconBytes == null || source.iconBytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(source.iconBytes, 0, source.iconBytes.length);
    }
}
