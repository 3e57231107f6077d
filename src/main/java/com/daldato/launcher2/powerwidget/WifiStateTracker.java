/*
 * Makes a dashboard button that turns wifi on and off through the StateTracker state machine. A
 * click goes through the base toggle, which calls applyStateChange here to start a WifiToggleTask.
 * WIFI_STATE_CHANGED broadcasts handed to onReceiveBroadcast are mapped to the STATE_ constants
 * and fed to applyState. applyState ends the deferral and may replay a click made in the meantime.
 * setImageViewResources reads getCurrentState, so while a change is pending it shows the
 * intermediate highlight for a requested switch-on.
 */
package com.daldato.launcher2.powerwidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;

public final class WifiStateTracker extends StateTracker {

    /**
     * Holds a back-reference to this tracker; the same instance is registered in the constructor
     * and unregistered in onStop.
     */
    private final WifiStateReceiver wifiReceiver = new WifiStateReceiver(this);

    public WifiStateTracker(Context context) {
        this(context, null);
    }

    public WifiStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int TitleIds = DisplayUtils.selectStringId(R.string.powerwidget_wifi_title,
                R.string.powerwidget_wifi_title_rom);
        String title = getResources().getString(TitleIds);
        ((BubbleRelativeLayout) findViewById(R.id.widget_title)).setText(title);
    }

    private void init() {
        registerWifiReceiver();
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        try {
            // Errors from a second unregister are ignored, so onStop can be repeated.
            mContext.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onStop() {
        unregisterWifiReceiver();
    }

    public static WifiStateTracker inflate(Context context, ViewGroup parent,
            LayoutInflater layoutInflater) {
        WifiStateTracker widget = (WifiStateTracker) layoutInflater.inflate(
                R.layout.power_widget_wifi, parent, false);
        return widget;
    }

    @Override
    public int getImageResId(boolean on) {
        return on ? R.drawable.ic_appwidget_settings_wifi_on
                : R.drawable.ic_appwidget_settings_wifi_off;
    }

    @Override
    public void setImageViewResources() {
        // getCurrentState returns STATE_INTERMEDIATE while a change is deferring, or when wifi is
        // neither enabled nor disabled, so only the three cases below occur.
        int state = getCurrentState();
        switch (state) {
        case STATE_ENABLED:
            setHiLightBg(false);
            setImageView(getImageResId(true));
            break;
        case StateTracker.STATE_DISABLED:

            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(false));
            break;
        // isOn reflects the state the user last asked for. A pending switch-on shows the
        // intermediate highlight over the current icon; a pending switch-off shows the off icon
        // with no highlight.
        case StateTracker.STATE_INTERMEDIATE:
            // show the intermediate highlight while turning on
            if (isOn()) {
                setHiLightBg(true);
            } else {
                highlightView.setVisibility(View.GONE);
                setImageView(getImageResId(false));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Reads the wifi state from the WifiManager as one of the STATE constants.
     */
    @Override
    public int getStateCode() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the state is STATE_UNKNOWN, which getCurrentState reports as
        // intermediate.
        if (wifiManager != null) {
            return mapWifiState(wifiManager.getWifiState());
        }
        return STATE_UNKNOWN;
    }

    /**
     * Called when we see intents that tell us the wifi state has changed.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra gives -1, which maps to STATE_UNKNOWN. applyState has no case for
            // that value, so neither the deferral nor the reported state changes.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            applyState(context, mapWifiState(wifiState));
        }
    }

    /**
     * Example: WIFI_STATE_ENABLING maps to STATE_TURNING_ON, which applyState treats as still
     * deferring with a reported state of off. Only the ENABLED and DISABLED values end a deferral.
     */
    private static int mapWifiState(int wifiState) {
        switch (wifiState) {
        case WifiManager.WIFI_STATE_ENABLED:
            return STATE_ENABLED;
        case WifiManager.WIFI_STATE_DISABLED:
            return STATE_DISABLED;
        case WifiManager.WIFI_STATE_ENABLING:
            return STATE_TURNING_ON;
        case WifiManager.WIFI_STATE_DISABLING:
            return STATE_TURNING_OFF;
        default:
            return STATE_UNKNOWN;
        }
    }

    /**
     * Asks the WifiManager to switch wifi to the intended state.
     */
    @Override
    protected void applyStateChange(boolean intendedState) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.d("StateTracker", "No wifiManager.");
            return;
        }

        // Switch wifi in a background task.
        new WifiToggleTask(this, wifiManager, intendedState).execute();
    }

    @Override
    public int getWidgetType() {
        return 14;
    }

    @Override
    public void onClick(View v) {
        // Logged before super.onClick, so every tap is counted even when the base toggle only
        // records a pending change.
        StatLogger.logEvent(104, "wifi");
        super.onClick(v);
    }
}
