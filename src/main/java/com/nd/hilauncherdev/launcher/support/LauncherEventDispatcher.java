package com.nd.hilauncherdev.launcher.support;

import java.util.ArrayList;
import java.util.List;

/** Hands the home screen's events to its listeners, lower priority numbers first. */
public class LauncherEventDispatcher {

    private final List<LauncherListener> listeners = new ArrayList<LauncherListener>();
    private final List<Integer> priorities = new ArrayList<Integer>();

    public synchronized void addListener(int priority, LauncherListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        int i = 0;
        while (i < priorities.size() && priorities.get(i) <= priority) {
            i++;
        }
        listeners.add(i, listener);
        priorities.add(i, priority);
    }

    public synchronized void removeListener(LauncherListener listener) {
        int i = listeners.indexOf(listener);
        if (i >= 0) {
            listeners.remove(i);
            priorities.remove(i);
        }
    }

    /** Tells every listener that its screen was hidden. */
    public void dispatchHide() {
        List<LauncherListener> copy;
        synchronized (this) {
            copy = new ArrayList<LauncherListener>(listeners);
        }
        for (LauncherListener listener : copy) {
            listener.onHide();
        }
    }
}
