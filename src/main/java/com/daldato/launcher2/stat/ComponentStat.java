package com.daldato.launcher2.stat;

import android.content.Context;

/** Counts what happens to the launcher's items for the launcher's statistics. */
public class ComponentStat {
    /** A newly installed app went into the folder it was uninstalled from; container 20 is a drawer folder, 2 one on the desktop. */
    public static void onAppsMovedToFolder(Context context, String packageName, String folderTitle, int container) {
        StatManager.reportAction("folder|" + container + "|" + folderTitle + "|" + packageName, 1);
    }

    /** An app's icon was put on the desktop at screen, cellX, cellY. */
    public static void reportAppPlaced(Context context, String packageName, String className, int screen, int cellX, int cellY) {
        StatManager.reportAction("placed|" + screen + "|" + cellX + "|" + cellY + "|" + packageName + "/" + className, 1);
    }

    /** A plug-in or component screen was opened; key names which ("3|1": the plug-in grid). */
    public static void report(String key) {
        StatManager.reportAction(key, 1);
    }

    /** The download manager was opened from: 1 the update folder, 2 the status bar, 3 the settings. */
    public static void recordSource(int source) {
        StatManager.reportAction("downloadmgr|" + source, 1);
    }

    /** A download finished: the reporting app's version (or network type), what it was and what it holds. */
    public static void reportDownloadComplete(int version, String url, String packageName, int packageVersion,
            int installedVersion, int parsed, String source, int type) {
        StatManager.reportAction("download|complete|" + version + "|" + source + "|" + type + "|" + packageName + "|"
                + packageVersion + "|" + installedVersion + "|" + parsed + "|" + url, 1);
    }

    /** A download was started; refer is the page it was asked from. */
    public static void reportDownloadInit(int version, String url, String refer, String source, int type) {
        StatManager.reportAction("download|init|" + version + "|" + source + "|" + type + "|" + refer + "|" + url, 1);
    }

    public static void reportDownloadCancel(int version, String url, String source, int type) {
        StatManager.reportAction("download|cancel|" + version + "|" + source + "|" + type + "|" + url, 1);
    }
}
