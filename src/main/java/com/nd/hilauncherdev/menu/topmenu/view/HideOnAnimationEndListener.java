/*
 * Animation listener that sets the drawstring's container to GONE when a hide animation ends.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class HideOnAnimationEndListener implements AnimatorListener {
	
	final TopMenuDrawstringView view;

	HideOnAnimationEndListener(TopMenuDrawstringView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animator) {}
	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		view.container.setVisibility(View.GONE);
	}

	/**
	 * Cancel also hides the container, so an interrupted animation never leaves it half shown. The
	 * Animator API follows a cancel with an end callback, so the second GONE call does no harm.
	 */
	@Override
	public void onAnimationCancel(Animator animator) {
		view.container.setVisibility(View.GONE);
	}
	
}
