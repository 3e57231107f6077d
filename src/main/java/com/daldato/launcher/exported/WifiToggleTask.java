package com.daldato.launcher.exported;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.daldato.launcher.innerwidget.onekeywidget.WifiStateTracker;

/** Turns wifi on or off off the main thread; the tile learns the outcome from the state broadcasts. */
public class WifiToggleTask extends AsyncTask<Void, Void, Boolean> {
    private final WifiStateTracker tracker;
    private final WifiManager wifiManager;
    private final boolean enable;

    public WifiToggleTask(WifiStateTracker tracker, WifiManager wifiManager, boolean enable) {
        this.tracker = tracker;
        this.wifiManager = wifiManager;
        this.enable = enable;
    }

    public void start(Void... params) {
        execute(params);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return wifiManager.setWifiEnabled(enable);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (!done) {
            // Nothing changed: the tile goes back to the state the device is in.
            tracker.onReceiveIntent(tracker.getContext(), new android.content.Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, wifiManager.getWifiState()));
        }
    }
}
