// Stand-in for the closed analytics SDK: keeps no user id and sends nothing.
package com.nd.analytics;

public class NdAnalytics {
	public static void setUid(String uid) {
	}

	public static void onEvent(android.content.Context context, int eventId, String label) {
	}
}
