package com.nd.hilauncherdev.menu.personal.lucky;

class RefreshDialogKeyListener implements android.content.DialogInterface.OnKeyListener {
	final LuckyMainActivity activity;

	RefreshDialogKeyListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
			return true;
		}
		return false;
	}
}
