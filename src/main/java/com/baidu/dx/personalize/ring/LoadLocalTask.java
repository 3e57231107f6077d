package com.baidu.dx.personalize.ring;

/** Reads the downloaded rings (detail.dat) into the local tab's list, then tells the screen. */
class LoadLocalTask implements Runnable {
	final NdRingActivity activity;

	LoadLocalTask(NdRingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadDetailCache();
		activity.loadHandler.obtainMessage(LoadHandler.LOCAL_LOADED, activity.cachedSongs).sendToTarget();
	}
}
