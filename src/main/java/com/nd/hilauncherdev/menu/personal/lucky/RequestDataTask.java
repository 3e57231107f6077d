package com.nd.hilauncherdev.menu.personal.lucky;

class RequestDataTask implements Runnable {
	final LuckyMainActivity activity;

	RequestDataTask(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LuckyUtils.loadUserData(activity);
	}
}
