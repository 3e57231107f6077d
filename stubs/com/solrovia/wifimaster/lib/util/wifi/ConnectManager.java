// Stand-in for the WiFi master SDK's connection manager (closed SDK): reads the current connection from WifiManager.
package com.solrovia.wifimaster.lib.util.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solrovia.wifimaster.lib.connect.model.WifiConnectItem;

public class ConnectManager {
	private static ConnectManager sInstance;
	private final WifiManager wifiManager;

	private ConnectManager(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized ConnectManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ConnectManager(context);
		}
		return sInstance;
	}

	/** The access point that WiFi is connected to, or null. */
	public WifiConnectItem getConnectedItem() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1) {
			return null;
		}
		String ssid = info.getSSID();
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		int percent = WifiManager.calculateSignalLevel(info.getRssi(), 101);
		return new WifiConnectItem(ssid, info.getBSSID(), 3, 1, 0, percent);
	}
}
