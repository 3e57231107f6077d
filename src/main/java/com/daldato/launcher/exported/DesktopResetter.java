package com.daldato.launcher.exported;

import android.graphics.Rect;

/** Keeps where the launcher's screen stands, for putting the home screen back in place. */
public class DesktopResetter {
    private static DesktopResetter instance;

    private final Rect screenBounds = new Rect();

    public static synchronized DesktopResetter getInstance() {
        if (instance == null) {
            instance = new DesktopResetter();
        }
        return instance;
    }

    public synchronized void setScreenBounds(Rect bounds) {
        screenBounds.set(bounds);
    }

    /** The home screen's pictures are made again (the icons at the quality now set). */
    public synchronized void reset() {
        IconCache.invalidate();
    }

    /** Made at the main process's start, so the root view can hand it the screen's bounds. */
    public static void init() {
        getInstance();
    }
}
