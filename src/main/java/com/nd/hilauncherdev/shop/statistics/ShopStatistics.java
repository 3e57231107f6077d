/*
 * Submits a shop event label under one fixed event id; a null context or a null or empty label
 * sends nothing.
 */
package com.nd.hilauncherdev.shop.statistics;

import android.content.Context;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;


/**
 * @Description：统一统计类
 */
public class ShopStatistics {

	public static void record(Context context, String eventText) {
		if (context != null && !"".equals(eventText) && eventText != null) {
			StatisticsReporter.submitEventLabel(context, 61101401, eventText);
		}
	}

}
