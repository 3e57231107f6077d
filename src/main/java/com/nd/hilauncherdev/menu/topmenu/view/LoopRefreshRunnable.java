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
		task.view.adapter.setItems(task.view.visibleItems);
		task.view.indicator.reset();
		task.view.indicator.update();
		// The hint is shown only when there is more than one page. Its animation is stored in the
		// view's tag.
		if (task.view.visibleItems.size() > 1) {
			layout.indicatorHolder.hintView.setVisibility(View.VISIBLE);
			layout.indicatorHolder.hintView.startAnimation((Animation) layout.indicatorHolder.hintView.getTag());
		} else {
			// Clear the animation before hiding the view so that it stops running.
			layout.indicatorHolder.hintView.clearAnimation();
			layout.indicatorHolder.hintView.setVisibility(View.GONE);
		}
	}
	
}
