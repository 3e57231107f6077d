package com.daldato.launcher2.powerwidget;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.daldato.launcher2.AndroidVersion;

/**
 * Runs the Wi-Fi switch off the UI thread.
 */
class WifiToggleTask extends AsyncTask<Void, Void, Void> {
    final WifiStateTracker wifiTracker;
    final WifiManager wifiManager;
    final boolean enable;

    WifiToggleTask(WifiStateTracker wifiStateTracker, WifiManager wifiManager,
            boolean enable) {
        super();
        wifiTracker = wifiStateTracker;
        this.wifiManager = wifiManager;
        this.enable = enable;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // getWifiApState and setWifiApEnabled are only called on SDK 8 and above.
        if (AndroidVersion.sdkVersion >= 8) {
            // Turn off wifi AP if it's turning on wifi

            int wifiApState = wifiManager.getWifiApState();
            // The hotspot is switched off first only when enabling and only for AP states 2 or 3 (12 or 13 on 4.0 and later).
            if (enable && (wifiApState == 2 || wifiApState == 3
                    || wifiApState == 12 || wifiApState == 13)) {
                try {
                    wifiManager.getClass().getMethod("setWifiApEnabled",
                            android.net.wifi.WifiConfiguration.class, boolean.class)
                            .invoke(wifiManager, null, false);
                } catch (Exception e) {
                    // no hotspot switch on this platform
                }
            }
        }
        wifiManager.setWifiEnabled(enable);
        return null;
    }
}
