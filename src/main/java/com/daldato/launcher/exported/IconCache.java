package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** The apps' icons as drawn for the launcher, by component; cleared when they must be drawn again. */
public class IconCache {

    private static IconCache instance;

    private final Map<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();

    public static synchronized IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public synchronized void clear() {
        icons.clear();
    }

    /** The icons are made again on their next use. */
    public static void invalidate() {
        getInstance().clear();
    }

    /** Made at the main process's start, ahead of the first icons. */
    public static void preload() {
        getInstance();
    }
}
