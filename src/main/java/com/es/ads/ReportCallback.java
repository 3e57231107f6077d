/*
 * Callback given a report's parameters before sending, then its result code.
 */
package com.es.ads;

import java.util.Map;

public interface ReportCallback {
	void onStatus(int result);

	void onReport(Map params);
}
