package com.nd.hilauncherdev.myphone.mycleaner;

import java.util.Collections;

/** Lists the running apps, largest first (message 4), then their CPU use (message 3). */
class ReloadMemoryTask implements Runnable {
	final MycleanerMemoryActivity activity;

	ReloadMemoryTask(MycleanerMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		java.util.List list = activity.memoryCleaner.loadRunningApps(activity);
		Collections.sort(list, activity.new CleanItemComparator());
		activity.dataList = list;
		activity.uiHandler.sendEmptyMessage(4);
		activity.processScanner.loadCpuUsage(activity.cpuUsageMap);
		activity.uiHandler.sendEmptyMessage(3);
	}
}
