package com.baidu.dx.personalize.ring.online;

import java.util.TimerTask;

/** Searches for what was typed once typing has stopped, unless the screen is paused. */
final class SearchTimerTask extends TimerTask {
	private final OnlineSearchRingActivity activity;

	SearchTimerTask(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.canSearch && !activity.paused && !activity.loading) {
			activity.canSearch = false;
			activity.handler.sendEmptyMessage(SearchHandler.MSG_SEARCH);
		}
	}
}
