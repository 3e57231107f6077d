package com.nd.hilauncherdev.app.common.listener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the ManagedListeners that are attached to the window; a view registers when attached and
 * unregisters when detached.
 */
public class ListenerManager {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private final CopyOnWriteArrayList<ManagedListener> listeners = new CopyOnWriteArrayList<ManagedListener>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(ManagedListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(ManagedListener listener) {
        listeners.remove(listener);
    }
}
