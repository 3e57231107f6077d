package com.nd.hilauncherdev.menu.personal.lucky;

class HongbaoClickListener implements android.view.View.OnClickListener {
	final LuckyMainActivity activity;

	HongbaoClickListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		LuckyUtils.openPage(activity, "hongbao.aspx");
	}
}
