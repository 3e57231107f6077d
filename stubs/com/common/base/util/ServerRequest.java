// Stand-in for the common base library's HTTP client (closed SDK): posts the payload with the parameters as headers.
// The SDK's services are not rebuilt: requests to their hosts (*.example) go to the stand-in server set with setStandInServer.
package com.common.base.util;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ServerRequest {
	private static final String PREFS = "common_base_server";
	private static String sStandInServer;

	private final String url;

	public ServerRequest(String url) {
		this.url = url;
	}

	/** Base URL (e.g. http://127.0.0.1:8080) of the server that answers for the SDK's hosts; null for none. */
	public static void setStandInServer(String baseUrl) {
		sStandInServer = baseUrl;
	}

	static String resolve(String url) throws java.net.MalformedURLException {
		URL u = new URL(url);
		if (u.getHost().endsWith(".example")) {
			if (sStandInServer == null) {
				throw new java.net.MalformedURLException("no server for " + u.getHost());
			}
			return sStandInServer + u.getFile();
		}
		return url;
	}

	public ServerResponse post(Map params, String payload) {
		return postWithVersion(params, payload, null);
	}

	public ServerResponse postWithVersion(Map params, String payload, String version) {
		return request("POST", params, payload, version);
	}

	public void sendGet(Context context) {
		request("GET", null, null, null);
	}

	private ServerResponse request(String method, Map params, String payload, String version) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if (params != null) {
				for (Object k : params.keySet()) {
					Object v = params.get(k);
					conn.setRequestProperty(String.valueOf(k), v == null ? "" : String.valueOf(v));
				}
			}
			if (version != null) {
				conn.setRequestProperty("ProtocolVersion", version);
			}
			if (payload != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(payload.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			return new ServerResponse(code, buf.toString("UTF-8"));
		} catch (Exception e) {
			return new ServerResponse(0, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String getUserAgent(Context context) {
		return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	public static String getTerminalId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("terminal_id", "");
	}

	public static void saveTerminalId(Context context, String terminalId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("terminal_id", terminalId).commit();
	}

	/** The product id that the host gave AdvertSDKManager.init. */
	public static int getPid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("pid", 0);
	}

	public static String getChannel(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("channel", "");
	}

	public static void saveProduct(Context context, int pid, String channel) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("pid", pid).putString("channel", channel).commit();
	}

	/** The host app's version name. */
	public static String getDivideVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String encode(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text == null ? "" : text, "UTF-8");
	}
}
