/*
 * On each broadcast it measures the whole minutes since the previous broadcast and stores the
 * current minute under the store's usage key. It then subtracts those minutes from the value under
 * the launch-count key while that value is above zero.
 */
package com.daldato.appstate;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 更新使用时间
 */
class TimeUsageReceiver extends BroadcastReceiver {

	final AppStateStore appStateStore;

	TimeUsageReceiver(AppStateStore appStateStore) {
		super();
		this.appStateStore = appStateStore;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ContentResolver resolver = appStateStore.mContext.getContentResolver();
		long elapsed = SystemClock.elapsedRealtime();
		// elapsedRealtime counts from boot, so after a reboot now can fall below last; the
		// negative duration is then clamped to 1.
		long now = elapsed / 1000 / 60; // minute
		long last = android.provider.Settings.System.getLong(resolver, appStateStore.getLastUsageKey(), -1);
		long duration;
		// Example: last 100 and now 103 give a duration of 3, so a stored 10 becomes 7.
		if (last != -1) {
			duration = now - last;
			if (duration < 1) {
				duration = 1;
			}
		} else {
			duration = 1;
		}
		android.provider.Settings.System.putLong(resolver, appStateStore.getLastUsageKey(), now);

		long currentTime = android.provider.Settings.System.getLong(resolver, appStateStore.getLaunchCountKey(), -1);
		// Only positive values are reduced; 0 or a missing value (-1) stays as is. The result may
		// drop to 0 or below, after which isFirstLaunch returns true.
		if (currentTime > 0) {
			android.provider.Settings.System.putLong(resolver, appStateStore.getLaunchCountKey(), currentTime - duration);
		}

	}
}
