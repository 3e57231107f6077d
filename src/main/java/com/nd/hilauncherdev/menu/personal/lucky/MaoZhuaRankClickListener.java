package com.nd.hilauncherdev.menu.personal.lucky;

class MaoZhuaRankClickListener implements android.view.View.OnClickListener {
	final LuckyMainActivity activity;

	MaoZhuaRankClickListener(LuckyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		LuckyUtils.openPage(activity, "rank.aspx?type=0");
	}
}
