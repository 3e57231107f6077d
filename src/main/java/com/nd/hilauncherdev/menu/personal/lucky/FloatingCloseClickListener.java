package com.nd.hilauncherdev.menu.personal.lucky;

class FloatingCloseClickListener implements android.view.View.OnClickListener {
	final LuckyMainActivity activity;

	FloatingCloseClickListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.hideFloatingTip();
	}
}
