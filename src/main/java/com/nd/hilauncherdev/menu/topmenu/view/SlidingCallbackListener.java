/*
 * Keeps TopMenuLoopSlidingView's currentIndex up to date as the sliding view pages, then refreshes
 * the view.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.menu.topmenu.view.slidingview.SlidingCallback;

class SlidingCallbackListener implements SlidingCallback {
	
	final TopMenuLoopSlidingView view;
	
	SlidingCallbackListener(TopMenuLoopSlidingView view) {
		this.view = view;
	}

	@Override
	public void onNext() {
		view.currentIndex++;
		if (view.currentIndex >= view.items.size()) {
			// The index stops at the last item. With three items, onNext at index 2 stays at 2.
			view.currentIndex = view.items.size() - 1;
		}
		view.refresh();
	}

	@Override
	public void onPrevious() {
		view.currentIndex--;
		if (view.currentIndex < 0) {
			// The index stops at 0, so paging back from the first item stays on it.
			view.currentIndex = 0;
		}
		view.refresh();
	}

}
