// Stand-in for the WiFi master SDK's access point record (closed SDK).
package com.solrovia.wifimaster.lib.connect.model;

import java.io.Serializable;

public class WifiConnectItem implements Serializable {
	/** 0: never connected, 1: open to connect, 3: saved. */
	private int state;
	/** 0: open network, otherwise secured. */
	private int security;
	private String ssid;
	private String macAddress;
	private int signalPercent;
	private int encryptType;

	public WifiConnectItem(String ssid, String macAddress, int state, int security, int encryptType, int signalPercent) {
		this.ssid = ssid;
		this.macAddress = macAddress;
		this.state = state;
		this.security = security;
		this.encryptType = encryptType;
		this.signalPercent = signalPercent;
	}

	public String getKey() {
		return ssid + "|" + macAddress;
	}

	public String getSsid() {
		return ssid;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getState() {
		return state;
	}

	public int getSecurity() {
		return security;
	}

	public int getSignalPercent() {
		return signalPercent;
	}

	public int getEncryptType() {
		return encryptType;
	}
}
