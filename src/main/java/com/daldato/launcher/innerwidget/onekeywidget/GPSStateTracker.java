/*
 * Shows a one-key tile for the GPS location provider. After inflation it asks the secure settings
 * whether the GPS provider is enabled, then picks the open or off icon and highlights the tile
 * when GPS is on. A click does not switch GPS itself: it opens the system location settings
 * screen, shows a tip toast and then runs the base click handling. The constructor hands this
 * tracker to a background listener task, which stores and reads the content query map through the
 * static accessors. unregisterObservers later removes that map's observers while holding the same
 * lock object.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.ContentQueryMap;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.GpsStateListener;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;

public class GPSStateTracker extends StateTracker {

    private Context context;
    private Object lock = new Object();

    /**
     * The static accessors give the listener task access to a given tracker's private query map,
     * context and lock; setQueryMap returns the map it stored.
     */
    public static ContentQueryMap setQueryMap(GPSStateTracker tracker, ContentQueryMap queryMap) {
        tracker.queryMap = queryMap;
        return queryMap;
    }

    public static Context getTrackerContext(GPSStateTracker tracker) {
        return tracker.context;
    }

    public static Object getLock(GPSStateTracker tracker) {
        return tracker.lock;
    }

    public static ContentQueryMap getQueryMap(GPSStateTracker tracker) {
        return tracker.queryMap;
    }

    public GPSStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The listener task is started for every constructed instance and receives this tracker,
        // so it can reach the fields exposed by the static accessors.
        TaskExecutor.execute(new GpsStateListener(this));
    }

    public GPSStateTracker(Context context) {
        this(context, null);
    }

    /**
     * Chooses the large or small layout from the current icon-size setting; the cast holds only
     * when the inflated root is a GPSStateTracker.
     */
    public static GPSStateTracker fromXML(Context context) {
        if (DeskSettings.isLargeIconSize()) {
            return (GPSStateTracker) LayoutInflater.from(context).inflate(
                    R.layout.power_widget_gps, null, false);
        } else {
            return (GPSStateTracker) LayoutInflater.from(context).inflate(
                    R.layout.power_widget_gps_small, null, false);
        }

    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        BubbleRelativeLayout title = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        title.setText(getResources().getText(R.string.powerwidget_gps_title));
        refreshState();
    }

    @Override
    public int getStateIcon(boolean on) {
        if (on) {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_gps_open
                    : R.drawable.ic_appwidget_settings_gps_open_small;
        } else {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_gps_off
                    : R.drawable.ic_appwidget_settings_gps_off_small;
        }
    }

    @Override
    public void refreshState() {
        // On shows the plain, non-intermediate highlight with the open icon; off hides the
        // highlight and shows the off icon.
        if (isGpsEnabled()) {
            setHiLightBg(false);
            setImageView(getStateIcon(true));
        } else {
            hilightIcon.setVisibility(View.GONE);
            setImageView(getStateIcon(false));
        }
    }

    @Override
    public void onClick(View v) {
        // If no activity can handle the settings intent, the exception is swallowed, and the toast
        // and base click still run.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
        }
        ToastUtils.show(R.string.no_data_switcher_tips, Toast.LENGTH_SHORT);
        super.onClick(v);
    }

    private boolean isGpsEnabled() {
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    /**
     * Stays null until the listener task sets it through setQueryMap; while it is null,
     * unregisterObservers does no map cleanup.
     */
    private ContentQueryMap queryMap = null;

    @Override
    public void unregisterObservers() {
        super.unregisterObservers();
        // Observers are removed while holding the lock shared with the listener task, and the map
        // is closed only once no observer remains on it.
        if (queryMap != null) {
            synchronized (lock) {
                queryMap.deleteObservers();
                if (queryMap.countObservers() == 0) {
                    queryMap.close();
                }
            }
        }
    }
}
