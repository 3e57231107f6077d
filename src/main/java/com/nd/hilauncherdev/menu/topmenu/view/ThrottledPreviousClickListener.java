/*
 * Click listener that moves the loop sliding view to the previous item, at most once per second.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.View.OnClickListener;

/** 节流切换点击监听器 */
class ThrottledPreviousClickListener implements OnClickListener {
	
	final TopMenuContentLayout layout;
	
	private long lastClickTime = 0;

	ThrottledPreviousClickListener(TopMenuContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// Example: clicks at 0 ms and 1200 ms both go through, but one at 500 ms does not. An
		// ignored click leaves lastClickTime as it was.
		if (now - lastClickTime > 1000) {
			lastClickTime = now;
			layout.loopSlidingView.movePrevious();
		}
	}
	
}
