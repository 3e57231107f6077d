// Stand-in for the common base library's HTTPS pinger (closed SDK): GETs the URL and drops the answer.
package com.common.base.util.https;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpsRequestUtil {
	public static void request(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
