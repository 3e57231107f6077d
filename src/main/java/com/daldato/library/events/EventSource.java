package com.daldato.library.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.daldato.launcher.exported.BroadcastHandler;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The launcher's event bus: handlers register for intent actions and get every intent of those
 * actions that is dispatched, on the main thread. The system's broadcasts ("android." actions)
 * are received for the registered actions and dispatched here.
 */
public class EventSource {

    private static final Map<String, List<BroadcastHandler>> HANDLERS = new HashMap<String, List<BroadcastHandler>>();
    private static final Set<String> RECEIVED = new HashSet<String>();
    private static Handler mainHandler;

    private static final BroadcastReceiver SYSTEM_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(intent);
        }
    };

    public static void register(BroadcastHandler handler, String action) {
        synchronized (HANDLERS) {
            List<BroadcastHandler> list = HANDLERS.get(action);
            if (list == null) {
                list = new ArrayList<BroadcastHandler>();
                HANDLERS.put(action, list);
            }
            if (!list.contains(handler)) {
                list.add(handler);
            }
            if (action.startsWith("android.") && RECEIVED.add(action)) {
                IntentFilter filter = new IntentFilter(action);
                if (action.startsWith("android.intent.action.PACKAGE_")) {
                    filter.addDataScheme("package"); // package broadcasts carry the package as data
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    // System broadcasts still arrive; other apps may not send to it.
                    LauncherConfig.getContext().registerReceiver(SYSTEM_RECEIVER, filter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    LauncherConfig.getContext().registerReceiver(SYSTEM_RECEIVER, filter);
                }
            }
        }
    }

    /** Removes the handler from every action it was registered for. */
    public static void unregister(BroadcastHandler handler) {
        synchronized (HANDLERS) {
            for (List<BroadcastHandler> list : HANDLERS.values()) {
                list.remove(handler);
            }
        }
    }

    /** Hands the intent to the handlers of its action, on the main thread. */
    public static void dispatch(final Intent intent) {
        final List<BroadcastHandler> targets;
        synchronized (HANDLERS) {
            List<BroadcastHandler> list = HANDLERS.get(intent.getAction());
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<BroadcastHandler>(list);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (BroadcastHandler handler : targets) {
                    handler.onReceive(LauncherConfig.getContext(), intent);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            synchronized (EventSource.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(deliver);
        }
    }
}
