package com.nd.hilauncherdev.menu.personal.lucky;

/** Asks the server for the result of a spin whose answer did not come. */
class ObtainResultTask implements Runnable {
	final LuckyMainActivity activity;
	final String deviceKey;

	ObtainResultTask(LuckyMainActivity activity, String deviceKey) {
		this.activity = activity;
		this.deviceKey = deviceKey;
	}

	@Override
	public void run() {
		String response = LuckyUtils.request(activity, "result", activity.userId, deviceKey);
		if (response == null) {
			activity.uiHandler.sendEmptyMessage(3);
			return;
		}
		try {
			activity.uiHandler.obtainMessage(4, activity.parseResponse(response)).sendToTarget();
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
