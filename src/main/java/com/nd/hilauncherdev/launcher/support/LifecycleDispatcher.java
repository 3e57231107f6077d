package com.nd.hilauncherdev.launcher.support;

import android.content.Context;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The components that start their work once the home screen is up. They register first; when the
 * launcher itself registers, each is told in the order it came, and one that registers later is
 * told at once.
 */
public final class LifecycleDispatcher {

    private static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

    private final List<LauncherStartListener> listeners = new ArrayList<LauncherStartListener>();
    private Context startedContext;

    private LifecycleDispatcher() {
    }

    public static LifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(LauncherStartListener listener) {
        Context context;
        synchronized (this) {
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            context = startedContext;
        }
        if (context != null) {
            listener.onLauncherStart(context);
        }
    }

    /** The launcher has started: every registered component starts its work. */
    public void register(Launcher launcher) {
        List<LauncherStartListener> toStart;
        synchronized (this) {
            if (startedContext != null) {
                return;
            }
            startedContext = launcher.getApplicationContext();
            toStart = new ArrayList<LauncherStartListener>(listeners);
        }
        for (LauncherStartListener listener : toStart) {
            listener.onLauncherStart(startedContext);
        }
    }
}
