package com.daldato.launcher.exported;

import android.content.ContentQueryMap;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.daldato.launcher.innerwidget.onekeywidget.DataStateTracker;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches the mobile-data setting (off the main thread, where the settings are queried) and has
 * the data tile read the data state again on the main thread whenever it changes.
 */
public class DataSettingsLoader implements Runnable {
    private final DataStateTracker tracker;

    public DataSettingsLoader(DataStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Cursor cursor = DataStateTracker.getResolver(tracker).query(Settings.Global.CONTENT_URI, null, "(name=?)",
                new String[] {"mobile_data"}, null);
        if (cursor == null) {
            return;
        }
        synchronized (DataStateTracker.getLock(tracker)) {
            ContentQueryMap map = DataStateTracker.setObserverMap(tracker,
                    new ContentQueryMap(cursor, Settings.System.NAME, true, new Handler(Looper.getMainLooper())));
            map.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    tracker.refreshState2();
                }
            });
        }
    }
}
