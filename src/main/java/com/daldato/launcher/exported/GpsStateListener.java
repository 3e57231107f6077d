package com.daldato.launcher.exported;

import android.content.ContentQueryMap;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.daldato.launcher.innerwidget.onekeywidget.GPSStateTracker;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches the allowed location providers (off the main thread, where the settings are queried)
 * and redraws the GPS tile on the main thread whenever they change.
 */
public class GpsStateListener implements Runnable {
    private final GPSStateTracker tracker;

    public GpsStateListener(GPSStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Cursor cursor = GPSStateTracker.getTrackerContext(tracker).getContentResolver().query(
                Settings.Secure.CONTENT_URI, null, "(name=?)",
                new String[] {Settings.Secure.LOCATION_PROVIDERS_ALLOWED}, null);
        if (cursor == null) {
            return;
        }
        synchronized (GPSStateTracker.getLock(tracker)) {
            ContentQueryMap map = GPSStateTracker.setQueryMap(tracker,
                    new ContentQueryMap(cursor, Settings.System.NAME, true, new Handler(Looper.getMainLooper())));
            map.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    tracker.refreshState();
                }
            });
        }
    }
}
