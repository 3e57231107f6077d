package com.nd.hilauncherdev.menu.personal.lucky;

class LuckyBackListener implements android.view.View.OnClickListener {
	final LuckyMainActivity activity;

	LuckyBackListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.finish();
	}
}
