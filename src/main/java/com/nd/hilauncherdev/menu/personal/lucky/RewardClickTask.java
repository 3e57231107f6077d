package com.nd.hilauncherdev.menu.personal.lucky;

import com.nd.hilauncherdev.response.JsonNode;

/** Puts the spin's cost in coins into the wheel for one more spin (message 6, else 5). */
class RewardClickTask implements Runnable {
	final LuckyMainActivity activity;

	RewardClickTask(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String response = LuckyUtils.request(activity, "input", activity.userId, activity.deviceKey);
		try {
			JsonNode json = new JsonNode(response);
			if (json.getInt("Code") == 0) {
				JsonNode result = json.getObject("Result");
				activity.uiHandler.obtainMessage(6, result.getInt("dayWheelCount"), 0, result.getString("msg")).sendToTarget();
			} else {
				activity.uiHandler.obtainMessage(5, json.getString("Msg")).sendToTarget();
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
