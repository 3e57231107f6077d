package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.innerwidget.onekeywidget.MuteStateTracker;

/** Redraws the mute tile when the ringer mode changes. */
public class RingerModeListener implements BroadcastHandler {
    private final MuteStateTracker tracker;

    public RingerModeListener(MuteStateTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.refreshState();
    }
}
