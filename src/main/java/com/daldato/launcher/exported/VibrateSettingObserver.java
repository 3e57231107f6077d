package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.innerwidget.onekeywidget.VibrateStateTracker;

/** Redraws the vibrate tile when the ringer mode or the vibrate setting changes. */
public class VibrateSettingObserver implements BroadcastHandler {
    private final VibrateStateTracker tracker;

    public VibrateSettingObserver(VibrateStateTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.refreshState();
    }
}
