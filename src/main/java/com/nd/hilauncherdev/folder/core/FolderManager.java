package com.nd.hilauncherdev.folder.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

/**
 * What the launcher keeps about its folders beside the favorites table, per folder id and kind
 * (1 a folder on the home screen, 2 a folder in the drawer): its title, its lock record and
 * whether the folder is known.
 */
public class FolderManager {

    private static final String PREFS = "folder_records";

    private static FolderManager instance;

    public static synchronized FolderManager getInstance() {
        if (instance == null) {
            instance = new FolderManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return LauncherPaths.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String what, long id, int kind) {
        return what + "_" + kind + "_" + id;
    }

    public String getTitle(long id, int kind) {
        return prefs().getString(key("title", id, kind), null);
    }

    public void updateTitle(long id, int kind, String title) {
        prefs().edit().putString(key("title", id, kind), title).putBoolean(key("folder", id, kind), true).commit();
    }

    /** The folder's lock record, or null when it has none. */
    public String getRecord(long id, int kind) {
        return prefs().getString(key("lock", id, kind), null);
    }

    public void saveRecord(long id, int kind, String record) {
        prefs().edit().putString(key("lock", id, kind), record).putBoolean(key("folder", id, kind), true).commit();
    }

    /** Takes the folder's lock away. */
    public void clearRecord(long id, int kind) {
        prefs().edit().remove(key("lock", id, kind)).commit();
    }

    public boolean isLocked(long id, int kind) {
        return getRecord(id, kind) != null;
    }

    /** The lock of this folder, or null when it opens without one. */
    public String findFolderLock(FolderInfo info, int kind) {
        return info == null ? null : getRecord(info.id, kind);
    }

    /** Marks the folder as known under this kind. */
    public void updateFolder(long id, int kind) {
        prefs().edit().putBoolean(key("folder", id, kind), true).commit();
    }

    public boolean isFolderOfType(long id, int kind) {
        return prefs().getBoolean(key("folder", id, kind), false);
    }

    /** Whether the folder is marked for something new in it. */
    public boolean isHighlighted(long id, int kind) {
        return prefs().getBoolean(key("highlight", id, kind), false);
    }

    public void clearHighlight(long id, int kind) {
        prefs().edit().remove(key("highlight", id, kind)).commit();
    }

    /** Forgets everything kept about the folder. */
    public void removeFolder(long id, int kind) {
        prefs().edit().remove(key("title", id, kind)).remove(key("lock", id, kind))
                .remove(key("folder", id, kind)).remove(key("highlight", id, kind)).commit();
    }

    /** An item was removed; when it was a folder, its records go with it. */
    public void onItemRemoved(long id, int kind) {
        removeFolder(id, kind);
    }
}
