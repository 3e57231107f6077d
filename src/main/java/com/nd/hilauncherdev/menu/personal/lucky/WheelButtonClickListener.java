package com.nd.hilauncherdev.menu.personal.lucky;

class WheelButtonClickListener implements android.view.View.OnClickListener {
	final LuckyMainActivity activity;

	WheelButtonClickListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		if (!activity.wheelDisabled) {
			activity.onWheelClick();
		}
	}
}
