package com.nd.hilauncherdev.framework.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the query strings of the shop's requests.
 */
public class UrlUtils {

	/** Appends name=value (value url-encoded), after "?" for the first parameter, else after "&". */
	public static void appendParam(StringBuffer url, String name, String value) {
		url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=');
		try {
			url.append(URLEncoder.encode(value == null ? "" : value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			url.append(value);
		}
	}
}
