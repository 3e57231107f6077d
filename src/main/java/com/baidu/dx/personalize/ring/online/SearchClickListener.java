package com.baidu.dx.personalize.ring.online;

import android.view.View;

/** The search button: searches the typed keyword from its first page. */
final class SearchClickListener implements View.OnClickListener {
	private final OnlineSearchRingActivity activity;

	SearchClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchInput.getText().toString().trim();
		activity.canSearch = false;
		activity.startLoad(activity.searchType, true);
	}
}
