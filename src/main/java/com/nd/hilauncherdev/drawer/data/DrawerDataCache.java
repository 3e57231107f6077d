package com.nd.hilauncherdev.drawer.data;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.HashMap;
import java.util.List;

/** The apps the drawer shows, by package, for lookups outside the drawer; emptied when the launcher goes. */
public class DrawerDataCache {

    private static final DrawerDataCache instance = new DrawerDataCache();

    private final HashMap<String, ShortcutInfo> apps = new HashMap<String, ShortcutInfo>();

    public static DrawerDataCache getInstance() {
        return instance;
    }

    /** Keeps the ShortcutInfo entries of the list (other entries are left out). */
    public synchronized void putAll(List items) {
        for (Object item : items) {
            if (item instanceof ShortcutInfo && ((ShortcutInfo) item).componentName != null) {
                ShortcutInfo info = (ShortcutInfo) item;
                apps.put(info.componentName.getPackageName(), info);
            }
        }
    }

    /** The drawer's app of the package, or null. */
    public synchronized ShortcutInfo findByPackage(String packageName) {
        return apps.get(packageName);
    }

    public synchronized void release() {
        apps.clear();
    }
}
