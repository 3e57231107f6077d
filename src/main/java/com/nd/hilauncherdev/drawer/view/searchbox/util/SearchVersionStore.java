package com.nd.hilauncherdev.drawer.view.searchbox.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The number of the latest search of each search screen. A search takes the next number when it
 * starts; results of a search older than the screen's latest are dropped.
 */
public final class SearchVersionStore {

    private static final Map<String, Long> VERSIONS = new HashMap<String, Long>();

    private SearchVersionStore() {
    }

    public static synchronized long getVersion(String screen) {
        Long version = VERSIONS.get(screen);
        return version == null ? 0 : version;
    }

    /** Starts a new search of the screen: its number, now the latest. */
    public static synchronized long nextVersion(String screen) {
        long version = getVersion(screen) + 1;
        VERSIONS.put(screen, version);
        return version;
    }
}
