package com.daldato.launcher2.homemigrate;

import android.content.pm.ResolveInfo;
import android.os.Message;

/**
 * Loads candidate launchers and their item counts off the UI thread. Counts are filled in list
 * order, then message 3 hands off.
 */
class MigrateLoadTask implements Runnable {
	final HomeMigrateActivity activity;
	
	MigrateLoadTask(HomeMigrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.list = HomeMigrateActivity.loadResolveInfos();
		activity.appCounts = new int[activity.list.size()];
		for (int i = 0; i < activity.list.size(); ++i) {
			activity.appCounts[i] = HomeMigrateActivity.getAppCount((ResolveInfo)activity.list.get(i));
		}
		
		Message msg = activity.mHandler.obtainMessage(3);
        activity.mHandler.sendMessage(msg);
	}
}
