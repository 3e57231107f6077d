package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.menu.topmenu.view.slidingview.NestedSlidingView;

/**
 * Keeps currentIndex in step with page swipes, then refreshes the view.
 */
class LoopSlidingCallback implements NestedSlidingView.PageSwitchListener {
	final TopMenuLoopSlidingView loopView;
	
	LoopSlidingCallback(TopMenuLoopSlidingView loopView) {
		super();
		this.loopView = loopView;
	}
	
	@Override
	public void onNextPage() {
		loopView.currentIndex++;
		
		if (loopView.currentIndex >= loopView.items.size()) {
			loopView.currentIndex = loopView.items.size();
		}
		
		loopView.refresh();
	}
	
	@Override
	public void onPreviousPage() {
		loopView.currentIndex--;
		
		// Going back past the first page keeps the index at 0.
		if (loopView.currentIndex < 0) {
			loopView.currentIndex = 0;
		}
		
		loopView.refresh();
	}
}
