package com.baidu.dx.personalize.ring.online;

import android.view.View;

/** The header's back button closes the search screen. */
final class HeaderBackListener implements View.OnClickListener {
	private final OnlineSearchRingActivity activity;

	HeaderBackListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
