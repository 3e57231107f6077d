package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.innerwidget.onekeywidget.WifiStateTracker;

/** Hands the wifi state broadcasts to the wifi tile. */
public class WifiStateListener implements BroadcastHandler {
    private final WifiStateTracker tracker;

    public WifiStateListener(WifiStateTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.onReceiveIntent(context, intent);
    }
}
