/*
 * Background loader that finds the home apps and counts each one's icons into appCounts at the
 * matching index. It then posts message 3 so the handler builds the views on the main thread.
 */
package com.daldato.launcher2.homemigrate;

import android.content.pm.ResolveInfo;
import android.os.Message;

class MigrateLoadTask implements Runnable {
	final HomeMigrateActivity activity;
	
	MigrateLoadTask(HomeMigrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.homeApps = HomeMigrateActivity.findHomeApps();
		// appCounts is sized to homeApps, so both can be indexed by the same row position.
		activity.appCounts = new int[activity.homeApps.size()];
		for (int i = 0; i < activity.homeApps.size(); ++i) {
			activity.appCounts[i] = HomeMigrateActivity.countIcons((ResolveInfo)activity.homeApps.get(i));
		}
		
		Message msg = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(msg);
	}
}
