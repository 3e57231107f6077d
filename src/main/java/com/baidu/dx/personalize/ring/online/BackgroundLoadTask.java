package com.baidu.dx.personalize.ring.online;

/**
 * Loads the hot words or a page of search results off the main thread and hands the outcome to
 * the screen's handler: 0 shows the data, 1 (a next page failed) only tells, 2 shows no network.
 */
final class BackgroundLoadTask implements Runnable {
	private final OnlineSearchRingActivity activity;

	BackgroundLoadTask(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean success = activity.loadData();
		int mode;
		if (success) {
			mode = 0;
		} else if (activity.currentType == activity.searchType && activity.pageIndexes[activity.searchType] > 1) {
			mode = 1;
		} else {
			mode = 2;
		}
		activity.showEmptyHint = success && activity.currentType == activity.searchType
				&& activity.pageIndexes[activity.searchType] == 1 && activity.searchResults.isEmpty();
		activity.handler.obtainMessage(SearchHandler.MSG_LOADED, mode, 0).sendToTarget();
	}
}
