package com.baidu.dx.personalize.ring;

/** Scans the phone's music (the "other" tab), then tells the screen. */
class LoadOnlineTask implements Runnable {
	final NdRingActivity activity;

	LoadOnlineTask(NdRingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scanLocalMedia();
		activity.loadHandler.sendEmptyMessage(LoadHandler.MEDIA_LOADED);
	}
}
