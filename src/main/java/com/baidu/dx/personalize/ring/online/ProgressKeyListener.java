package com.baidu.dx.personalize.ring.online;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** While a next page loads, the progress dialog keeps the search key from starting another search. */
final class ProgressKeyListener implements DialogInterface.OnKeyListener {
	private final OnlineSearchRingActivity activity;

	ProgressKeyListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH && activity.loading;
	}
}
