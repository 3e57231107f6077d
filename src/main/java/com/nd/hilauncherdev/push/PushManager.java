package com.nd.hilauncherdev.push;

import java.util.ArrayList;
import java.util.List;

/** Keeps the handlers that push messages are delivered to. */
public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final List<PushHandler> handlers = new ArrayList<PushHandler>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** A handler is registered once; registering it again changes nothing. */
    public synchronized void register(PushHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }
}
