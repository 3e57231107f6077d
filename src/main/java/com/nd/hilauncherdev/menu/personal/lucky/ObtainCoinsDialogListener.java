package com.nd.hilauncherdev.menu.personal.lucky;

class ObtainCoinsDialogListener implements android.content.DialogInterface.OnClickListener {
	final LuckyMainActivity activity;

	ObtainCoinsDialogListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showProgressDialog();
	}
}
