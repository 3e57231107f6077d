// Stand-in for the WiFi master SDK's event kinds (closed SDK).
package com.solrovia.wifimaster.lib.core;

public enum WifiEventType {
	WIFI_CONNECTED, WIFI_DISCONNECTED, WIFI_STATE_CHANGED, AUTHENTICATING_ERROR
}
