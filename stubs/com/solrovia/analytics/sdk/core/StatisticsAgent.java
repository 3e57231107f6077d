// Stand-in for the Solrovia analytics SDK (closed SDK): counts events in memory and sends nothing.
package com.solrovia.analytics.sdk.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StatisticsAgent {
	private static final Map<String, Integer> sCounts = new HashMap<String, Integer>();

	public static synchronized void onEvent(Context context, String event) {
		Integer n = sCounts.get(event);
		sCounts.put(event, n == null ? 1 : n + 1);
	}

	public static void recordEvent(Context context, String event, boolean realtime) {
		onEvent(context, event);
	}

	/** How often the access point under this key was connected; the stand-in records none. */
	public static synchronized int getConnectCount(String key) {
		Integer n = sCounts.get("connect:" + key);
		return n == null ? 0 : n;
	}
}
