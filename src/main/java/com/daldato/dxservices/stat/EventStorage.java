/*
 * Caches one EventDatabase per report-policy key, so every getEventDb call with "r" or "o" returns
 * the same instance and shares its lock.
 */
package com.daldato.dxservices.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class EventStorage {
	private final Context mContext;
	private final Map<String, EventDatabase> mDbs;
	
	public EventStorage(Context context) {
		mContext = context;
		mDbs = new HashMap<String, EventDatabase>();
	}
	
	public EventDatabase getEventDb(String reportPolicy) {
		EventDatabase ret;
		if (mDbs.containsKey(reportPolicy)) {
			ret = mDbs.get(reportPolicy);
		} else {
			ret = new EventDatabase(mContext, reportPolicy);
			mDbs.put(reportPolicy, ret);
		}
		
		return ret;
	}
}
