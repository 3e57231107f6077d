package com.daldato.launcher.exported;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The features shown with a "new" mark until the user has seen them. A mark view is keyed by its
 * tag; containers register to be told when the marks change.
 */
public class MarkNewManager {

    private static MarkNewManager instance;

    private final Set<String> marked = new HashSet<String>();
    private final List<MarkNewListener> listeners = new ArrayList<MarkNewListener>();

    public static synchronized MarkNewManager getInstance() {
        if (instance == null) {
            instance = new MarkNewManager();
        }
        return instance;
    }

    public synchronized void register(MarkNewListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(MarkNewListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isNew(Object key) {
        return key != null && marked.contains(key.toString());
    }

    /** Marks the feature new (true) or seen (false), and tells the containers if that changed it. */
    public void setNew(String key, boolean isNew) {
        List<MarkNewListener> toTell;
        synchronized (this) {
            boolean changed = isNew ? marked.add(key) : marked.remove(key);
            if (!changed) {
                return;
            }
            toTell = new ArrayList<MarkNewListener>(listeners);
        }
        for (MarkNewListener listener : toTell) {
            listener.onMarkNewChanged();
        }
    }
}
