/*
 * Queues named events as JSON objects and posts them in batches to a reporting endpoint.
 * reportEventWithParams accepts only keys in allowedEvents, queues them, and starts a ReportThread
 * when none is running. flushEvents drains the queue into one JSON array and passes it to
 * sendEvents. That method gzips the body, puts the device token, package name, lc value and
 * version code in the query string, and makes up to three attempts. Failures are only logged, so a
 * batch that never gets through is dropped.
 */
package com.daldato.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.daldato.appstate.DeviceTokenGenerator;

public class EventReporter {
	private ConcurrentLinkedQueue eventQueue;
	private Thread reportThread;
	/**
	 * The whitelist of event keys; reportEventWithParams silently ignores any other key.
	 */
	protected static final Set allowedEvents = new HashSet();
	private static EventReporter instance;
	private Context mContext;
	private SystemFacade networkInfo;

	static {
		allowedEvents.add("nf");
		allowedEvents.add("dl-stu");
		allowedEvents.add("dl-sta");
		allowedEvents.add("dl-ck");
		allowedEvents.add("fail");
		allowedEvents.add("ig");
		allowedEvents.add("ins");
		allowedEvents.add("sli");
		allowedEvents.add("ml");
		allowedEvents.add("cm");
		allowedEvents.add("sdl");
	}

	private EventReporter(Context context, SystemFacade networkInfoProvider) {
		this.mContext = context;
		this.networkInfo = networkInfoProvider;
		eventQueue = new ConcurrentLinkedQueue();
	}

	/**
	 * The first context is kept for the life of the process, while the SystemFacade is replaced on
	 * every call, so the latest one is used to build the HTTP client.
	 */
	protected static EventReporter getInstance(Context context, SystemFacade networkInfoProvider) {
		if (instance == null) {
			instance = new EventReporter(context, networkInfoProvider);
		}
        instance.networkInfo = networkInfoProvider;
		return instance;
	}

	public final boolean flushEvents() {
		JSONArray reportArray = new JSONArray();
		// poll removes items one at a time, so events added during the drain may land in this
		// batch or stay queued for the next.
		while (!eventQueue.isEmpty()) {
			reportArray.put((JSONObject) eventQueue.poll());
		}
		// false means nothing was sent; true means a send was attempted, not that it succeeded.
		if (reportArray.length() == 0) {
			return false;
		}
		sendEvents(reportArray.toString());
		return true;
	}

	private void sendEvents(String reportString) {
		String url = null;
		// AppConfig mode 2 selects a separate endpoint; every other mode uses the public one.
		if (2 == AppConfig.getMode()) {
			url = "http://10.18.102.103:8080/rts/rp";
		} else {
			url = "http://api.example/rts/rp";
		}

		PackageManager pm = mContext.getPackageManager();
		int versionCode = 0;
		// If the package cannot be found, versionCode stays 0 and is still sent.
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			if (AppUpdate.DEBUG) {
				Log.w("EventReporter", "fail to get packageInfo", e);
			}
		}
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tk", DeviceTokenGenerator.getDeviceToken(mContext)));
		nvps.add(new BasicNameValuePair("pkg", mContext.getPackageName()));
		nvps.add(new BasicNameValuePair("mdu", "appupdate"));
		nvps.add(new BasicNameValuePair("lc", com.daldato.common.device.DeviceInfo.getLc(mContext)));
		nvps.add(new BasicNameValuePair("v", String.valueOf(versionCode)));
		nvps.add(new BasicNameValuePair("rv", "1.0"));

		String finalUrl = url + "?" + URLEncodedUtils.format(nvps, "UTF-8");
		try {
			DefaultHttpClient httpClient = HttpClientFactory.createHttpClient(this.networkInfo);
			HttpPost post = new HttpPost(finalUrl);
			// Content-Encoding tells the server the body is gzipped; Accept-Encoding lets it reply
			// in gzip, which is read through getUngzippedContent.
			post.addHeader(contentEncodingHeader);
			post.addHeader(acceptEncodingHeader);
			post.setEntity(new ByteArrayEntity(StreamUtils.gzip(reportString)));
			boolean done = false;
			int retryCount = 0;
			// At most three attempts. A non-200 HTTP status retries at once with no pause, while a
			// 200 without an inner status of 200 waits five seconds. Example: three 500 responses
			// end the loop quickly with done still false.
			while ((!done) && (retryCount < 3)) {
				retryCount++;
				HttpResponse response = httpClient.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != 200) {
					if (AppUpdate.DEBUG) {
						Log.e("EventReporter", "Fail to report event:" + reportString + ", statuscode=" + statusCode);
					}
				} else {
					try {
						String content = StreamUtils.readToString(StreamUtils.getUngzippedContent(response.getEntity()));
						JSONObject jo = new JSONObject(content);
						if (AppUpdate.DEBUG) {
							Log.d("EventReporter", "got response for event:" + reportString + ", response="
									+ jo.toString());
						}
						// Success needs both HTTP 200 and a status of 200 inside responseHeader; a
						// parse error counts as a failed attempt.
						if (jo.getJSONObject("responseHeader").getInt("status") == 200) {
							done = true;
						}
					} catch (Exception e) {
						if (AppUpdate.DEBUG) {
							Log.w("EventReporter", e);
						}
					}
					if (!done) {
						Thread.sleep(5000L);
					}
				}
			}
			if ((done) && (AppUpdate.DEBUG))
				Log.i("EventReporter", "Report event success:" + reportString);
		} catch (IOException e) {
			if (AppUpdate.DEBUG) {
				Log.e("EventReporter", "Failed to execute report request", e);
			}
		} catch (InterruptedException e) {
			if (AppUpdate.DEBUG) {
				Log.e("EventReporter", "Interrupted during retry report request", e);
			}
		} catch (Exception e) {
			if (AppUpdate.DEBUG)
				Log.e("EventReporter", "fail to report event caused by exception", e);
		}
	}

	private static final Header contentEncodingHeader = new BasicHeader("Content-Encoding", "gzip");
	private static final Header acceptEncodingHeader = new BasicHeader("Accept-Encoding", "gzip");
	protected void reportEvent(String eventKey) {
		reportEventWithParams(eventKey, null);
	}

	protected void reportEventWithParams(String eventKey, Map eventParams) {
        if (allowedEvents.contains(eventKey)) {
			JSONObject eventObj = new JSONObject();
			try {
				eventObj.put("k", eventKey);
				if ((eventParams != null) && (!eventParams.isEmpty())) {
					for (Map.Entry entry : (Set<Map.Entry>) eventParams.entrySet()) {
						// Parameters are put after k, so a parameter named k replaces the event
						// key in the object.
						eventObj.put((String) entry.getKey(), entry.getValue());
					}
				}
			} catch (JSONException e) {
				if (AppUpdate.DEBUG) {
					Log.e("EventReporter", "Failed to put to json of " + eventKey, e);
				}
			}
			eventQueue.add(eventObj);
			// A new ReportThread is started only when the previous one is absent or no longer
			// alive.
			if (!HttpClientFactory.isThreadAlive(reportThread)) {
				reportThread = new com.daldato.acomponent.network.ReportThread(this);
				reportThread.start();
			}
		}
	}
}
