/*
 * Shows a power-widget tile for the device's Wi-Fi state and turns Wi-Fi on or off on request. The
 * constructor registers a WifiStateListener with EventSource for WIFI_STATE_CHANGED_ACTION.
 * Broadcasts then reach onReceiveIntent, which maps the platform state to this tracker's codes (0
 * off, 1 on, 2 enabling, 3 disabling, 4 unknown) and passes the code to onStateChanged.
 * getActualState returns the same codes when they are polled. applyState hands the toggle to a
 * background WifiToggleTask. unregisterObservers must be called to drop the registration made at
 * construction.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.WifiStateListener;
import com.daldato.launcher.exported.WifiToggleTask;
import com.daldato.library.events.EventSource;

/**
 * Class that tracks Wifi.
 */
public final class WifiStateTracker extends StateTracker {
    /**
     * One listener instance is both registered and unregistered, so EventSource.unregister removes
     * exactly what the constructor added.
     */
    private final WifiStateListener stateListener;

    public WifiStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener must exist before setupStateListener runs, because registration passes this
        // field; swapping the two lines would register null.
        stateListener = new WifiStateListener(this, null);
        setupStateListener();
    }

    /**
     * Starts listening for wifi state change broadcasts.
     */
    private void registerStateListener() {
        EventSource.register(stateListener, WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    /**
     * Stops listening for wifi state change broadcasts.
     */
    private void unregisterStateListener() {
        EventSource.unregister(stateListener);
    }

    public WifiStateTracker(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((BubbleRelativeLayout)findViewById(R.id.widget_title)).setText(getResources().getText(R.string.powerwidget_wifi_title));
        refreshState();
    }

    private void setupStateListener() {
        registerStateListener();
    }

    @Override
    public void unregisterObservers() {
        unregisterStateListener();
    }

    /**
     * Chooses the large or small layout from the icon-size setting; the cast assumes the root of
     * both layouts is a WifiStateTracker.
     */
    public static WifiStateTracker fromXML(Context context) {
        return (WifiStateTracker) LayoutInflater.from(context).inflate(
                DeskSettings.isLargeIconSize() ? R.layout.power_widget_wifi : R.layout.power_widget_wifi_small,
                null, false);
    }

    @Override
    public int getStateIcon(boolean on) {
        if (on) {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_wifi_on : R.drawable.ic_appwidget_settings_wifi_on_small;
        } else {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_wifi_off : R.drawable.ic_appwidget_settings_wifi_off_small;
        }
    }


    @Override
    public void refreshState() {
        // Code 0 hides the highlight and shows the off icon, 1 shows the on icon with no highlight
        // background, and 5 defers to isOn(); any other code, such as 2, 3 or 4, leaves the view
        // as it was.
        switch (getTriState()) {
            case 0:
                hilightIcon.setVisibility(View.GONE);
                setImageView(getStateIcon(false));
                break;

            case 1:
                setHiLightBg(false);
                setImageView(getStateIcon(true));
                break;

            case 5:
                if (isOn()) {
                    setHiLightBg(true);
                } else {
                    hilightIcon.setVisibility(View.GONE);
                    setImageView(getStateIcon(false));
                }

                break;

            default:
                break;
        }
    }

    @Override
    public int getActualState() {
        final WifiManager wifiManager = (WifiManager) getContext().getSystemService(
                Context.WIFI_SERVICE);
        // A missing WifiManager service is reported as 4, the unknown state.
        return wifiManager != null ? mapWifiState(wifiManager.getWifiState()) : 4;
    }

    @Override
    protected void applyState(boolean desiredState) {
        final WifiManager wifiManager = (WifiManager) getContext().getSystemService(
                Context.WIFI_SERVICE);

        if (wifiManager == null) {
            // With no WifiManager nothing is toggled; the message is logged only when
            // DebugConfig.DEBUG is set.
            if (DebugConfig.DEBUG) Log.d("StateTracker", "No wifiManager.");
            return;
        }

        WifiToggleTask wifiTask = new WifiToggleTask(this, wifiManager, desiredState);
        wifiTask.start(new Void[0]);
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        final String action = intent.getAction();

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A broadcast without the state extra yields -1, which mapWifiState turns into 4.
            final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            onStateChanged(context, mapWifiState(wifiState));
        }
    }

    /**
     * Converts a WifiManager state constant to a tracker code; for example WIFI_STATE_DISABLING
     * gives 3, and any unlisted value gives 4.
     */
    private static int mapWifiState(int wifiState) {
        final int newState;
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
                newState = 1;
                break;

            case WifiManager.WIFI_STATE_DISABLED:
                newState = 0;
                break;

            case WifiManager.WIFI_STATE_ENABLING:
                newState = 2;
                break;

            case WifiManager.WIFI_STATE_DISABLING:
                newState = 3;
                break;

            default:
                newState = 4;
        }
        return newState;
    }
}
