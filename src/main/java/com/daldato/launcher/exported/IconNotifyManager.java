package com.daldato.launcher.exported;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The badges that other apps ask the launcher to draw on their icons: a right-top mark, or an
 * overlay count. Both are kept per activity.
 */
public class IconNotifyManager {

    private static IconNotifyManager instance;

    private final Set<ComponentName> rightTop = new HashSet<ComponentName>();
    private final Map<ComponentName, Integer> overlays = new HashMap<ComponentName, Integer>();

    public static synchronized IconNotifyManager getInstance() {
        if (instance == null) {
            instance = new IconNotifyManager();
        }
        return instance;
    }

    public synchronized void showRightTop(ComponentName component) {
        rightTop.add(component);
    }

    public synchronized void showOverlay(ComponentName component, int count) {
        overlays.put(component, count);
    }

    public synchronized void cleanRightTop(ComponentName component) {
        rightTop.remove(component);
    }

    public synchronized void cleanOverlay(ComponentName component) {
        overlays.remove(component);
    }

    public synchronized boolean hasRightTop(ComponentName component) {
        return rightTop.contains(component);
    }

    /** The overlay count shown on the activity's icon, 0 for none. */
    public synchronized int getOverlay(ComponentName component) {
        Integer count = overlays.get(component);
        return count == null ? 0 : count;
    }
}
