// Stand-in for the WiFi master SDK's connection log (closed SDK): keeps the last records in memory.
package com.solrovia.wifimaster.lib.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConnectRecord {
	public final String ssid;
	public final int result;
	public final String message;

	ConnectRecord(String ssid, int result, String message) {
		this.ssid = ssid;
		this.result = result;
		this.message = message;
	}

	public static class Recorder {
		private static final List<ConnectRecord> sRecords = new ArrayList<ConnectRecord>();

		public static synchronized void record(Context context, String ssid, int result, String message) {
			sRecords.add(new ConnectRecord(ssid, result, message));
		}

		public static synchronized List<ConnectRecord> records() {
			return new ArrayList<ConnectRecord>(sRecords);
		}
	}
}
