package com.nd.hilauncherdev.menu.personal.lucky;

import com.nd.hilauncherdev.menu.topmenu.data.UserInfoManager;
import com.nd.hilauncherdev.response.JsonNode;

/** Loads the wheel's title; the wheel picture's address is kept for the main screen. */
class LoadDataTask implements Runnable {
	final LuckyLoadDataActivity activity;

	LoadDataTask(LuckyLoadDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String response = LuckyUtils.request(activity, "title",
				UserInfoManager.getInstance(activity).getUserId(), "");
		try {
			JsonNode result = new JsonNode(response).getObject("Result");
			activity.handler.obtainMessage(1, result.getString("title")).sendToTarget();
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
