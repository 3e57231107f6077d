package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a game centre request to the server of {@link GameCenter#getServer} off the UI thread and
 * hands the reply, read into the response's bean class, to the response's handler.
 */
public class RequestSender {
	private final Context context;

	public RequestSender(Context context) {
		this.context = context;
	}

	public void sendRequest(RequestParams request, ResponseParams response, Activity activity) {
		send(request, response, activity, false);
	}

	public void sendRequestSilently(RequestParams request, ResponseParams response, Activity activity) {
		send(request, response, activity, true);
	}

	private void send(final RequestParams request, final ResponseParams response, final Activity activity, final boolean silent) {
		final String server = GameCenter.getServer(context);
		new Thread(new Runnable() {
			public void run() {
				Object data = null;
				boolean ok = false;
				try {
					data = fetch(server, request, response);
					ok = true;
				} catch (Exception e) {
					if (!silent && activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(activity, "Network error", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				if (response.handler != null) {
					Message.obtain(response.handler, response.code, new ServerResult(response.code, ok, data)).sendToTarget();
				}
			}
		}).start();
	}

	private static Object fetch(String server, RequestParams request, ResponseParams response) throws Exception {
		if (server == null) {
			throw new java.io.IOException("no game centre server set");
		}
		String path = request.url.startsWith("/") ? request.url : "/" + request.url;
		HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		Gson gson = new Gson();
		if (request.method == 1) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(gson.toJson(request.param == null ? new Object() : request.param).getBytes("UTF-8"));
			out.close();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			in = conn.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		JsonElement json = new JsonParser().parse(bytes.toString("UTF-8"));
		Class type = Class.forName(response.className);
		if (json.isJsonArray()) {
			List list = new ArrayList();
			for (JsonElement item : json.getAsJsonArray()) {
				list.add(gson.fromJson(item, type));
			}
			return list;
		}
		return gson.fromJson(json, type);
	}
}
