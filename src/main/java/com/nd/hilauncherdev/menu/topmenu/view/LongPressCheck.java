package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.ViewConfiguration;

class LongPressCheck implements Runnable {
	final TopMenuDrawstringView.TouchListener touchListener;
	
	LongPressCheck(TopMenuDrawstringView.TouchListener touchListener) {
		super();
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		// Fires only if the press has lasted the long-press timeout, no drag has begun, and the
		// content top is at most 1.
		if (System.currentTimeMillis() - touchListener.this$0.touchDownTime >= ViewConfiguration.getLongPressTimeout()
				&& !touchListener.this$0.isDragging && touchListener.this$0.getContentTop() <= 1) {
			// 触发长按
			touchListener.this$0.layoutParams.height = 0;
			// The window is collapsed to zero height before the dialog appears.
			touchListener.this$0.windowManager.updateViewLayout(touchListener.this$0.mainLayout, touchListener.this$0.layoutParams);
			touchListener.this$0.showBazingaDialog();
			// Marking the gesture as dragging keeps a repeated check from showing the dialog
			// again.
			touchListener.this$0.isDragging = true;
		}
	}
}
