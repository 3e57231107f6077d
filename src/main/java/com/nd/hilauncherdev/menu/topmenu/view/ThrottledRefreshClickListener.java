/*
 * Click listener that moves the loop sliding view to the next item, at most once per second.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.View.OnClickListener;

/** 节流的下一页点击监听器 */
class ThrottledRefreshClickListener implements OnClickListener {
	
	final TopMenuContentLayout layout;
	
	private long lastClickTime = 0;

	ThrottledRefreshClickListener(TopMenuContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// A click counts only if more than 1000 ms have passed since the last accepted click.
		// Ignored clicks do not reset the timer.
		if (now - lastClickTime > 1000) {
			lastClickTime = now;
			layout.loopSlidingView.moveNext();
		}
	}
	
}
