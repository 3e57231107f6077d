package com.nd.hilauncherdev.menu;

/** Slides the top menu's guide image out (its push_top_out animation). */
class HideTask implements Runnable {

	final TopMenuImageView view;

	HideTask(TopMenuImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.startAnimation(view.animation);
	}
}
