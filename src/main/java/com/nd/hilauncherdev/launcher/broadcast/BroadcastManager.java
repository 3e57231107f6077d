package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the launcher's broadcasts to callbacks registered on the application's context, so a
 * screen can listen without keeping a receiver of its own.
 */
public class BroadcastManager {

    /** Told of each broadcast that matches its filter. */
    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    private static final BroadcastManager DEFAULT = new BroadcastManager();

    private final Map<ReceiverCallback, BroadcastReceiver> receivers = new HashMap<ReceiverCallback, BroadcastReceiver>();

    public static BroadcastManager getDefault() {
        return DEFAULT;
    }

    public synchronized void register(final ReceiverCallback callback, IntentFilter filter) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onReceive(context, intent);
            }
        };
        receivers.put(callback, receiver);
        LauncherGlobals.getContext().registerReceiver(receiver, filter);
    }

    public synchronized void unregister(ReceiverCallback callback) {
        BroadcastReceiver receiver = receivers.remove(callback);
        if (receiver != null) {
            LauncherGlobals.getContext().unregisterReceiver(receiver);
        }
    }
}
