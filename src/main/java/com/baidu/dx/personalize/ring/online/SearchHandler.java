package com.baidu.dx.personalize.ring.online;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The search screen's main-thread side: ends a load and starts a search the timer asks for. */
final class SearchHandler extends Handler {
	static final int MSG_LOADED = 0;
	static final int MSG_SEARCH = 1;
	private final OnlineSearchRingActivity activity;

	SearchHandler(OnlineSearchRingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == MSG_SEARCH) {
			activity.startLoad(activity.searchType, true);
			return;
		}
		activity.loading = false;
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// A page that loaded moves the search on to the next page.
		if (msg.arg1 == 0 && activity.currentType == activity.searchType) {
			activity.pageIndexes[activity.searchType]++;
		}
		activity.showResultState(msg.arg1);
	}
}
