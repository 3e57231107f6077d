package com.baidu.dx.personalize.ring;

/** Reads the downloaded rings again after a ring was added, then the local tab is redrawn. */
class RefreshLocalTask implements Runnable {
	final NdRingActivity activity;

	RefreshLocalTask(NdRingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadDetailCache();
		activity.refreshHandler.obtainMessage(0, activity.cachedSongs).sendToTarget();
	}
}
