// Stand-in for the closed usage-statistics SDK: records nothing.
package com.stats.sdk.core;

import android.content.Context;

public class AnalyticsHelper {

	public static void openActAnalytics(Context context, int actId) {
	}

	public static void closeActAnalytics(Context context, int actId) {
	}
}
