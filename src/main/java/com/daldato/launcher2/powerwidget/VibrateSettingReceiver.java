package com.daldato.launcher2.powerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the tile when the setting it shows changes.
 */
class VibrateSettingReceiver extends BroadcastReceiver {
    final VibrateStateTracker tracker;

    VibrateSettingReceiver(VibrateStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.setImageViewResources();
    }
}
