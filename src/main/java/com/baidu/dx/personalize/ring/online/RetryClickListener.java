package com.baidu.dx.personalize.ring.online;

import android.view.View;

/** The no-network view's retry: loads what was shown again from its first page. */
final class RetryClickListener implements View.OnClickListener {
	private final OnlineSearchRingActivity activity;

	RetryClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startLoad(activity.currentType, true);
	}
}
