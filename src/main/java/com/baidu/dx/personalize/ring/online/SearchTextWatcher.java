package com.baidu.dx.personalize.ring.online;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed keyword; a keyword that is not empty may be searched. */
final class SearchTextWatcher implements TextWatcher {
	private final OnlineSearchRingActivity activity;

	SearchTextWatcher(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString().trim();
		activity.canSearch = activity.keyword.length() > 0;
	}
}
