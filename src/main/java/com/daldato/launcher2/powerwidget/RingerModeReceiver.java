package com.daldato.launcher2.powerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the tile when the setting it shows changes.
 */
class RingerModeReceiver extends BroadcastReceiver {
    final MuteStateTracker tracker;

    RingerModeReceiver(MuteStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.setImageViewResources();
    }
}
