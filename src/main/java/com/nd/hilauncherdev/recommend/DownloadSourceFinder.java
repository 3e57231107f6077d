package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The download shortcuts of a source, and which of them the user has seen already ("showed") or
 * which are gone (installed): both kept by package name in the "download_source" preferences.
 */
public final class DownloadSourceFinder {

    private static final String PREFS = "download_source";

    private DownloadSourceFinder() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> read(Context context, String key) {
        return new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    /** The shortcuts of sourceId that were shown (showed 1) or not yet shown (showed 0), removed ones left out. */
    public static Vector loadShortcuts(Context context, int sourceId, int showed) {
        Set<String> shown = read(context, "showed_" + sourceId);
        Set<String> removed = read(context, "removed_" + sourceId);
        Vector result = new Vector();
        for (ShortcutItem item : DownloadSourceManager.getShortcuts(context)) {
            if (removed.contains(item.packageName) || shown.contains(item.packageName) != (showed == 1)) {
                continue;
            }
            item.sourceId = sourceId;
            result.add(item);
        }
        return result;
    }

    /** Marks the shortcuts (of their source) as shown or not shown. */
    public static void setShowed(Context context, List shortcuts, boolean showed) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Object o : shortcuts) {
            ShortcutItem item = (ShortcutItem) o;
            Set<String> shown = read(context, "showed_" + item.sourceId);
            if (showed) {
                shown.add(item.packageName);
            } else {
                shown.remove(item.packageName);
            }
            editor.putStringSet("showed_" + item.sourceId, shown).commit();
        }
    }

    /** Leaves the shortcuts out of their source from now on (their apps are installed). */
    public static void removeShortcuts(Context context, List shortcuts) {
        for (Object o : shortcuts) {
            ShortcutItem item = (ShortcutItem) o;
            Set<String> removed = read(context, "removed_" + item.sourceId);
            removed.add(item.packageName);
            prefs(context).edit().putStringSet("removed_" + item.sourceId, removed).commit();
        }
    }

    /** The shortcut of packageName in sourceId; null when the source has none. */
    public static ShortcutItem find(Context context, String packageName, int sourceId) {
        for (ShortcutItem item : DownloadSourceManager.getShortcuts(context)) {
            if (item.packageName.equals(packageName)) {
                item.sourceId = sourceId;
                return item;
            }
        }
        return null;
    }

    /** True when the package's shortcut of the source has been shown to the user. */
    public static boolean isExposed(Context context, String packageName, int sourceId) {
        return read(context, "showed_" + sourceId).contains(packageName);
    }

    /** The icon of the package's recommended shortcut, or null when it has none. */
    public static Bitmap loadIcon(Context context, String packageName) {
        ShortcutItem item = find(context, packageName, 1);
        return item == null ? null : item.loadIcon(context);
    }
}
