package com.daldato.launcher.exported;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Fetches folders' virtual items and tells its listeners when one changed. */
public class VirtualItemFetcher {
    private static VirtualItemFetcher instance;

    private final List<AppUpdateListener> listeners = new ArrayList<AppUpdateListener>();

    public static synchronized VirtualItemFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualItemFetcher();
        }
        return instance;
    }

    public synchronized void addListener(AppUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(AppUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the item changed. */
    public void notifyChanged(ScreenItem item) {
        List<AppUpdateListener> copy;
        synchronized (this) {
            copy = new ArrayList<AppUpdateListener>(listeners);
        }
        for (AppUpdateListener listener : copy) {
            listener.onVirtualItemChanged(item);
        }
    }
}
