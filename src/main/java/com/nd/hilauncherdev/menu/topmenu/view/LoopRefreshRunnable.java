/*
 * Main-thread step after LoopLoadRunnable: it gives the visible items to the adapter, lays out the
 * sliding view again and sets the right arrow.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.animation.Animation;

class LoopRefreshRunnable implements Runnable {
	
	final LoopLoadRunnable task;
	
	private final TopMenuMainLayout layout;
	
	LoopRefreshRunnable(LoopLoadRunnable task, TopMenuMainLayout layout) {
		this.task = task;
		this.layout = layout;
	}

	@Override
	public void run() {
		task.view.adapter.setDataList(task.view.visibleItems);
		task.view.slidingView.reLayout();
		// With two or more visible items the arrow appears and plays the Animation stored in its
		// tag, so that tag must hold an Animation. Otherwise the animation is cleared and the
		// arrow is hidden.
		if (task.view.visibleItems.size() > 1) {
			layout.contentLayout.rightArrow.setVisibility(View.VISIBLE);
			layout.contentLayout.rightArrow.startAnimation((Animation) layout.contentLayout.rightArrow.getTag());
		} else {
			layout.contentLayout.rightArrow.clearAnimation();
			layout.contentLayout.rightArrow.setVisibility(View.GONE);
		}
	}
	
}
