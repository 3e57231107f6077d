package com.daldato.webui.util;

import java.util.ArrayList;
import java.util.List;

/** The listeners told of network changes while their views are attached. */
public class NetworkRegistry {

    private static final List<NetworkListener> LISTENERS = new ArrayList<NetworkListener>();

    public static synchronized void register(NetworkListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void unregister(NetworkListener listener) {
        LISTENERS.remove(listener);
    }
}
