package com.nd.hilauncherdev.menu.personal.lucky;

class ProgressRequestTask implements Runnable {
	final LuckyMainActivity activity;

	ProgressRequestTask(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LuckyUtils.loadUserData(activity);
	}
}
