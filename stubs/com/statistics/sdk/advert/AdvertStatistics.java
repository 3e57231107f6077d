// Stand-in for the closed advert-statistics SDK: reports nothing.
package com.statistics.sdk.advert;

import android.content.Context;

public class AdvertStatistics {

	public static void logShow(Context context, int actId, int position, String advertId, int count, String sourceId) {
	}

	public static void logClick(Context context, int actId, int position, String advertId, int count, String sourceId) {
	}
}
