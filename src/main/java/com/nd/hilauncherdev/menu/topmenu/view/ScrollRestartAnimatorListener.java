/*
 * When the scroll-hint animation ends, this listener sends message 0 to the view's handler after 5
 * seconds, so the hint plays again after a pause.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/** 动画结束后延时再次播放 */
class ScrollRestartAnimatorListener implements AnimatorListener {
	
	final TopMenuDrawstringView view;

	ScrollRestartAnimatorListener(TopMenuDrawstringView view) {
		this.view = view;
	}

	/**
	 * The start, repeat and cancel callbacks are empty, so only a completed animation leads to
	 * another run.
	 */
	@Override
	public void onAnimationStart(Animator animator) {}
	@Override
	public void onAnimationRepeat(Animator animator) {}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		// Being delayed, this message adds to any messages already queued.
		view.handler.sendEmptyMessageDelayed(0, 5000);
	}
	@Override
	public void onAnimationCancel(Animator animator) {}
	
}
