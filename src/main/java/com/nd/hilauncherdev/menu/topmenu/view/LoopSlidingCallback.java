/*
 * Steps the loop sliding view's currentIndex forward or back by one, clamps it to the item range
 * and refreshes the view.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.menu.topmenu.view.slidingview.SlidingCallback;

class LoopSlidingCallback implements SlidingCallback {
	final TopMenuLoopSlidingView loopView;
	
	LoopSlidingCallback(TopMenuLoopSlidingView loopView) {
		super();
		this.loopView = loopView;
	}
	
	@Override
	public void onNext() {
		loopView.currentIndex++;
		
		// Clamps instead of wrapping: with 3 items, onNext at index 2 gives 3, which is pulled
		// back to 2; with no items the index becomes -1.
		if (loopView.currentIndex >= loopView.items.size()) {
			loopView.currentIndex = loopView.items.size() - 1;
		}
		
		loopView.refresh();
	}
	
	@Override
	public void onPrevious() {
		loopView.currentIndex--;
		
		// onPrevious at index 0 goes to -1 and is held at 0.
		if (loopView.currentIndex < 0) {
			loopView.currentIndex = 0;
		}
		
		loopView.refresh();
	}
}
