/*
 * Applies a finished preload: it hands visibleItems to the loop view's adapter and relayouts the
 * sliding view. When there is more than one page, it shows the right arrow and starts its
 * animation; otherwise it clears the animation and hides the arrow.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.animation.Animation;

class PreloadDoneTask implements Runnable {
	final PreloadTask task;
	
	PreloadDoneTask(PreloadTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public void run() {
		task.loopView.adapter.setDataList(task.loopView.visibleItems);
		task.loopView.slidingView.reLayout();
		
		// 判断是否是多于1页，如果多于1页，就显示右箭头
		if (task.loopView.visibleItems.size() > 1) {
			task.mainLayout.contentLayout.rightArrow.setVisibility(View.VISIBLE);
			// The arrow's animation is kept in its view tag, which must hold an Animation for this
			// cast to succeed.
			task.mainLayout.contentLayout.rightArrow.startAnimation((Animation)task.mainLayout.contentLayout.rightArrow.getTag());
		} else {
			task.mainLayout.contentLayout.rightArrow.clearAnimation();
			task.mainLayout.contentLayout.rightArrow.setVisibility(View.GONE);
		}
	}
}
