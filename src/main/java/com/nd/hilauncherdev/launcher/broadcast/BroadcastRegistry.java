package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/** The receivers the launcher registered at run time, so that they can all be unregistered when it is destroyed. */
public final class BroadcastRegistry {

    private static final BroadcastRegistry INSTANCE = new BroadcastRegistry();

    private final List<Context> contexts = new ArrayList<Context>();
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    private BroadcastRegistry() {
    }

    public static BroadcastRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
        contexts.add(context);
        receivers.add(receiver);
    }

    public synchronized void unregisterAll() {
        for (int i = 0; i < receivers.size(); i++) {
            try {
                contexts.get(i).unregisterReceiver(receivers.get(i));
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        contexts.clear();
        receivers.clear();
    }
}
