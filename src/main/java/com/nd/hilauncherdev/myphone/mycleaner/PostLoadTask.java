package com.nd.hilauncherdev.myphone.mycleaner;

/** Loads the list: type 1 when the screen opens, 2 when it comes back. */
class PostLoadTask implements Runnable {
	final DepthCleanActivity activity;
	final int type;

	PostLoadTask(DepthCleanActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		new LoadItemsTask(activity).run();
	}
}
