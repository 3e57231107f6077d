package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.innerwidget.onekeywidget.BluetoothStateTracker;

/** Hands the Bluetooth state broadcasts to the Bluetooth tile. */
public class BluetoothStateListener implements BroadcastHandler {
    private final BluetoothStateTracker tracker;

    public BluetoothStateListener(BluetoothStateTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.onReceiveIntent(context, intent);
    }
}
