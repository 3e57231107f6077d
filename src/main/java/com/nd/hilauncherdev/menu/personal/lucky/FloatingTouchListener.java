package com.nd.hilauncherdev.menu.personal.lucky;

class FloatingTouchListener implements android.view.View.OnTouchListener {
	final LuckyMainActivity activity;

	FloatingTouchListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
		activity.hideFloatingTip();
		return true;
	}
}
