package com.nd.hilauncherdev.menu.personal.lucky;

class LuckyWheelListener implements LuckyView.WheelListener {
	final LuckyMainActivity activity;

	LuckyWheelListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWheelStart() {
		activity.wheelDisabled = true;
	}

	@Override
	public void onWheelStop(WheelResult result) {
		activity.wheelDisabled = false;
		activity.wheelCountView.setText(String.valueOf(result.dayWheelCount));
		LuckyMainActivity.doApplyResult(activity, result);
	}
}
