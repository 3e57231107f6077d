package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.view.HotwordCloudView;

/** A tapped hot word is put in the search box and searched, unless the words have only just been shown. */
final class HotwordClickListener implements HotwordCloudView.OnWordClickListener {
	private final OnlineSearchRingActivity activity;

	HotwordClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWordClick(String word) {
		if (activity.isSearchThrottled()) {
			return;
		}
		activity.searchInput.setText(word);
		activity.keyword = word;
		activity.canSearch = false;
		activity.startLoad(activity.searchType, true);
	}
}
