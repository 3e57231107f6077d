package com.nd.hilauncherdev.menu.personal.lucky;

class LoadLuckyDataTask implements Runnable {
	final LuckyMainActivity activity;

	LoadLuckyDataTask(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LuckyUtils.loadUserData(activity);
	}
}
