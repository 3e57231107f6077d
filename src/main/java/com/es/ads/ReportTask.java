/*
 * Sends one report's parameters on a thread. It tries each report URL in turn until one answers
 * and tells its callback before and after sending. Each run also resends some earlier failed
 * reports kept in the "EXCHANGE_REPORT_CACHE" preferences file and drops those that succeed. If
 * the current report did not succeed, it is stored there as an encoded query string, keyed by the
 * current date-time text.
 */
package com.es.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.es.common.CommonUtils;
import com.es.common.Constants;
import com.es.common.NetworkHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask extends Thread {

	private Context context;
	private Map params;

	/**
	 * Per task, so each running task reports to its own listener.
	 */
	private ReportCallback reportCallback;

	/**
	 * Package-private; outside callers use create. The callback is built from this task.
	 */
	ReportTask(Context context, Map params) {
		this.context = context;
		this.params = params;
		reportCallback = new CompositeListener(this);
	}

	public static ReportTask create(Context context, Map params) {
		return new ReportTask(context, params);
	}

	static List pendingList;

	/**
	 * Resends cached entries and removes each one the server accepts. Each value is split on "&"
	 * and "=", and only pieces with exactly one "=" are kept: "&a=1&b=2" gives {a=1, b=2}. The
	 * empty piece from the leading "&" is skipped.
	 */
	private void trimCache(SharedPreferences spf, SharedPreferences.Editor edit, int trimThreshold) {
		Map cache = spf.getAll();

		if (cache == null || cache.size() <= 0)
			return;

		/* Get keys */
		Set keys = cache.keySet();
		if (keys == null || keys.size() <= 0)
			return;

		int i = 0;
		for (Object key : keys) {
			// The counter is raised before the test, so a threshold of 5 stops at the fifth key
			// and retries at most four entries.
			if (++i >= trimThreshold)
				break;
			
			/* Resend each cached request and drop it once it succeeds */
			String value = (String) cache.get(key);
			Map m = new HashMap();
			String[] kvs = value.split("&");
			for (String kv : kvs) {
				String[] ab = kv.split("=");
				if (ab.length == 2) {
					m.put(URLDecoder.decode(ab[0]),	URLDecoder.decode(ab[1]));
				}
			}
			// Entries that fail again stay cached for a later run.
			if (getResultCode(m) == 1) {
				edit.remove((String) key);
				edit.commit();
			}
			
		}
	}

	/**
	 * The first non-null response wins. The result is -1 when no URL answers and -2 for unparsable
	 * JSON. Otherwise it is 1 when "success" or "status" is "ok", and 0 when neither is.
	 */
	private int getResultCode(Map params) {
		/* Get response json string */
		String response = null;
		for (int i = 0; i < Constants.reportUrls.length; i++) {
			if ((response = NetworkHelper.send(params, Constants.reportUrls[i])) != null)
				break;
		}
		if (response == null)
			return -1;

		try {
			JSONObject json = new JSONObject(response);

			return ("ok".equals(json.optString("success")) || "ok".equals(json.optString("status"))) ? 1 : 0;
		} catch (JSONException e) {
			e.printStackTrace();
			return -2;
		}
	}
	
	/**
	 * Copies the parameters into a JSON object, skipping null keys or values; keys must be
	 * Strings.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
	        if (pairs == null || pairs.getKey() == null || pairs.getValue() == null)
	        	continue;
	        try {
				obj.put((String) pairs.getKey(), pairs.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
		return obj;
	}
	
	
	@Override
	public void run() {
		try {
			// The callback sees the parameters before sending and the result code after.
			reportCallback.onReport(params);
			int result = getResultCode(params);
			reportCallback.onStatus(result);
			
			/* Retry cached reports, then cache this one if it failed */
			SharedPreferences spf = context.getSharedPreferences("EXCHANGE_REPORT_CACHE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// All tasks share one preferences file, so the class lock keeps only one task retrying
			// cached entries at a time.
			synchronized (ReportTask.class) {
				trimCache(spf, editor, 5);
			}
			// Every code other than 1 caches the report. This runs after the retry, so a report
			// cached here is not resent in the same run.
			if (result != 1) {
				StringBuffer sbuff = new StringBuffer();
				Iterator it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
			        if (pairs == null || pairs.getKey() == null || pairs.getValue() == null)
			        	continue;
					// Each pair starts with "&", which the split in trimCache tolerates.
					sbuff.append("&"+URLEncoder.encode((String) pairs.getKey())+"="+URLEncoder.encode(pairs.getValue().toString()));
			    }
				// Two failures stored under the same date-time text keep only the later one.
				editor.putString(CommonUtils.getDateTime(), sbuff.toString());
				editor.commit();
			}
		} catch (Exception e) {
			// Any failure ends the task with only a stack trace.
			e.printStackTrace();
		}
	}
}
