package com.nd.hilauncherdev.menu.personal.lucky;

class WheelInputClickListener implements android.view.View.OnClickListener {
	final LuckyMainActivity activity;

	WheelInputClickListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.onRewardClick();
	}
}
