package com.nd.hilauncherdev.myphone.mycleaner;

import java.util.Collections;

/** Lists the running apps, largest first (message 1), then their CPU use (message 3). */
class LoadMemoryTask implements Runnable {
	final MycleanerMemoryActivity activity;

	LoadMemoryTask(MycleanerMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		java.util.List list = activity.memoryCleaner.loadRunningApps(activity);
		Collections.sort(list, activity.new CleanItemComparator());
		activity.dataList = list;
		activity.uiHandler.sendEmptyMessage(1);
		activity.processScanner.loadCpuUsage(activity.cpuUsageMap);
		activity.uiHandler.sendEmptyMessage(3);
	}
}
