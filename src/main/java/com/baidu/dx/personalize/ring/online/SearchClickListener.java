package com.baidu.dx.personalize.ring.online;

import android.content.Intent;
import android.view.View;

/**
 * The search button. On the search screen it searches the typed keyword from its first page; on
 * the ring view's header it opens the search screen.
 */
final class SearchClickListener implements View.OnClickListener {
	private final OnlineSearchRingActivity activity;
	private final OnLineRingView ringView;

	SearchClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
		this.ringView = null;
	}

	SearchClickListener(OnLineRingView ringView) {
		this.activity = null;
		this.ringView = ringView;
	}

	@Override
	public void onClick(View v) {
		if (ringView != null) {
			ringView.getContext().startActivity(new Intent(ringView.getContext(), OnlineSearchRingActivity.class));
			return;
		}
		activity.keyword = activity.searchInput.getText().toString().trim();
		activity.canSearch = false;
		activity.startLoad(activity.searchType, true);
	}
}
