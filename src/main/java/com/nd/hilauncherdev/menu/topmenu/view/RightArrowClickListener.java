/*
 * Right-arrow click handler that moves the loop sliding view forward one page, ignoring any click
 * within one second of the last accepted one.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class RightArrowClickListener implements View.OnClickListener {
	final TopMenuContentLayout contentLayout;
	
	private long lastClickTime = 0;
	
	RightArrowClickListener(TopMenuContentLayout contentLayout) {
		super();
		this.contentLayout = contentLayout;
	}
	
	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// The first click always passes because lastClickTime starts at 0; clicks 800 ms apart
		// count once, and clicks 1001 ms apart count twice.
		if (now - lastClickTime > 1000) {
			lastClickTime = now;
			this.contentLayout.loopSlidingView.moveNext();
		}
	}
}
