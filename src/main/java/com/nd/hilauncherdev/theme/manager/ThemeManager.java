package com.nd.hilauncherdev.theme.manager;

import java.util.ArrayList;
import java.util.List;

/** The views that follow the launcher's theme; notifyThemeChanged tells each of them. */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyThemeChanged() {
        List<ThemeChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<ThemeChangeListener>(listeners);
        }
        for (ThemeChangeListener listener : copy) {
            listener.onThemeChanged();
        }
    }
}
