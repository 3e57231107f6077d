package com.baidu.dx.personalize.ring.online;

import android.view.View;

/** "Change": loads another page of hot words. */
final class RefreshClickListener implements View.OnClickListener {
	private final OnlineSearchRingActivity activity;

	RefreshClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startLoad(activity.hotwordType, true);
	}
}
