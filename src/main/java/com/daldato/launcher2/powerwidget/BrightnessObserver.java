/*
 * Watches the system brightness level and brightness mode settings, and asks the tracker to redraw
 * its image view when either changes. registerObservers must be called before any change is
 * delivered. unregisterObserver removes both registrations at once, because one observer instance
 * backs them.
 */
package com.daldato.launcher2.powerwidget;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {

    final BrightnessStateTracker tracker;
    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public BrightnessObserver(BrightnessStateTracker tracker, Handler handler) {
        super(handler);
        this.tracker = tracker;
    }

    public void registerObservers() {
        Uri uri;
        uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // false means only this exact URI is watched, not URIs below it.
        tracker.mContentResolver.registerContentObserver(uri, false, this);

        uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        tracker.mContentResolver.registerContentObserver(uri, false, this);
    }

    public void unregisterObserver() {
        tracker.mContentResolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        tracker.setImageViewResources();
    }
}
