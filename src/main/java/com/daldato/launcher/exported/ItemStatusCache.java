package com.daldato.launcher.exported;

import java.util.HashMap;
import java.util.Map;

/** The last known state of apps, by component (3: an update is waiting). */
public class ItemStatusCache {
    private static ItemStatusCache instance;

    private final Map<String, Integer> statuses = new HashMap<String, Integer>();

    public static synchronized ItemStatusCache getInstance() {
        if (instance == null) {
            instance = new ItemStatusCache();
        }
        return instance;
    }

    public synchronized Integer getStatus(String component) {
        return statuses.get(component);
    }
}
