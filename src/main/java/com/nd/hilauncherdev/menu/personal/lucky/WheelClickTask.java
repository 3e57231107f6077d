package com.nd.hilauncherdev.menu.personal.lucky;

/** Spins the wheel on the server; with no answer the result is asked for again later (message 8). */
class WheelClickTask implements Runnable {
	final LuckyMainActivity activity;

	WheelClickTask(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String response = LuckyUtils.request(activity, "wheel", activity.userId, activity.deviceKey);
		if (response == null) {
			activity.uiHandler.sendEmptyMessage(8);
			return;
		}
		try {
			activity.uiHandler.obtainMessage(4, activity.parseResponse(response)).sendToTarget();
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
