package com.nd.hilauncherdev.push;

import android.content.Context;

import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the handlers that push messages are delivered to; messages are taken from the launcher's
 * start on, with the application context it started with.
 */
public final class PushManager implements LauncherStartListener {

    private static final PushManager INSTANCE = new PushManager();

    private final List<PushHandler> handlers = new ArrayList<PushHandler>();

    private Context context;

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

    @Override
    public synchronized void onLauncherStart(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 1;
    }

    /** The context push messages are shown with, or null before the launcher has started. */
    public synchronized Context getContext() {
        return context;
    }
}
