package com.daldato.launcher.exported;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.daldato.launcher.innerwidget.onekeywidget.BrightnessStateTracker;

/** Redraws the brightness tile when the screen brightness or its mode changes. */
public class BrightnessObserver extends ContentObserver {
    private final BrightnessStateTracker tracker;

    public BrightnessObserver(BrightnessStateTracker tracker, Handler handler) {
        super(handler);
        this.tracker = tracker;
    }

    public void register() {
        BrightnessStateTracker.getResolver(tracker).registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, this);
        BrightnessStateTracker.getResolver(tracker).registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, this);
    }

    public void unregister() {
        BrightnessStateTracker.getResolver(tracker).unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        tracker.refreshState();
    }
}
