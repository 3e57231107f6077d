/*
 * Turns a held touch into a long press. This happens when the long-press timeout has passed since
 * touchDownTime, no drag is in progress and the content top is at most 1. It then collapses the
 * window to height 0, shows the bazinga dialog and sets isDragging.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.ViewConfiguration;

class LongPressCheck implements Runnable {
	final TopMenuDrawstringView view;
	
	LongPressCheck(TopMenuDrawstringView view) {
		super();
		this.view = view;
	}
	
	@Override
	public void run() {
		if (System.currentTimeMillis() - view.touchDownTime >= ViewConfiguration.getLongPressTimeout()
				&& !view.isDragging && view.getContentTop() <= 1) {
			// 触发长按
			view.layoutParams.height = 0;
			view.windowManager.updateViewLayout(view.mainLayout, view.layoutParams);
			view.showBazingaDialog();
			// Setting isDragging stops this check from firing again while that flag stays true.
			view.isDragging = true;
		}
	}
}
