package com.daldato.launcher2.powerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the tile's state broadcasts to it and redraws it.
 */
class WifiStateReceiver extends BroadcastReceiver {
    final WifiStateTracker tracker;

    WifiStateReceiver(WifiStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.onReceiveBroadcast(context, intent);
        tracker.setImageViewResources();
    }
}
