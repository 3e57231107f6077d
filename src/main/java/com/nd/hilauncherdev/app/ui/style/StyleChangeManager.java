package com.nd.hilauncherdev.app.ui.style;

import java.util.ArrayList;
import java.util.List;

/** The views that draw launcher text; notifyStyleChanged tells each of them. */
public final class StyleChangeManager {

    private static final StyleChangeManager INSTANCE = new StyleChangeManager();

    private final List<StyleChangeListener> listeners = new ArrayList<StyleChangeListener>();

    private StyleChangeManager() {
    }

    public static StyleChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(StyleChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(StyleChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyStyleChanged() {
        List<StyleChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<StyleChangeListener>(listeners);
        }
        for (StyleChangeListener listener : copy) {
            listener.onStyleChanged();
        }
    }
}
