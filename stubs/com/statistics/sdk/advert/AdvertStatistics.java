// Stand-in for the closed advert-statistics SDK: reports nothing.
package com.statistics.sdk.advert;

import android.content.Context;

public class AdvertStatistics {

	public static void logShow(Context context, int actId, int position, int advertId, int count, int sourceId) {
	}

	public static void logClick(Context context, int actId, int position, int advertId, int count, int sourceId) {
	}
}
