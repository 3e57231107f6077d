package com.nd.hilauncherdev.myphone.mycleaner;

import java.util.Collections;
import java.util.List;

/** Lists the running apps, largest first (message 1), then their CPU use (message 4). */
class LoadItemsTask implements Runnable {
	final DepthCleanActivity activity;

	LoadItemsTask(DepthCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List list = activity.cleaner.loadRunningApps(activity);
		Collections.sort(list, activity.new SizeComparator());
		activity.items = list;
		activity.handler.sendEmptyMessage(1);
		activity.cpuProvider.loadCpuUsage(activity.cpuUsageMap);
		activity.handler.sendEmptyMessage(4);
	}
}
