package com.daldato.launcher.exported;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners of changes to update downloads. */
public class UpdateNotifier {
    private static UpdateNotifier instance;

    private final List<AppUpdateListener> listeners = new ArrayList<AppUpdateListener>();

    public static synchronized UpdateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateNotifier();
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

    /** Tells every listener of the change. */
    public void notifyUpdate(UpdateEvent event) {
        List<AppUpdateListener> copy;
        synchronized (this) {
            copy = new ArrayList<AppUpdateListener>(listeners);
        }
        for (AppUpdateListener listener : copy) {
            listener.onAppUpdate(event);
        }
    }
}
