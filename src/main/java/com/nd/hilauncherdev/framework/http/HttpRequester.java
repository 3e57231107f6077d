package com.nd.hilauncherdev.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** GET of a text resource at a settable address, read in the given character set. */
public class HttpRequester {
	private static final int TIMEOUT = 15 * 1000;
	private String url;
	private final String charset;

	public HttpRequester(String url, String charset) {
		this.url = url;
		this.charset = charset;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The body for the address with the params added to its query, or null when the request fails. */
	public String getResponse(Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(com.nd.hilauncherdev.net.ServerRequest.resolve(withParams(params))).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toString(charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String withParams(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url);
		if (params == null) {
			return url;
		}
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), charset)).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
		}
		return sb.toString();
	}
}
