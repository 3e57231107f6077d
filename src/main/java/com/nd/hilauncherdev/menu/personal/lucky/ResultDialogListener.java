package com.nd.hilauncherdev.menu.personal.lucky;

class ResultDialogListener implements LuckyDialogListener {
	final LuckyMainActivity activity;

	ResultDialogListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(String message) {
		activity.shareText(message);
	}
}
