package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

/**
 * 统计事件上报
 */
public class AnalyticsAgent {
}
