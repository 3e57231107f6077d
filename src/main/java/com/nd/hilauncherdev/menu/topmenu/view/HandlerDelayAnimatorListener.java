/*
 * Animator listener that acts only when its animation ends, sending message 0 to the drawstring
 * view's handler after a 5-second delay; its start, repeat and cancel callbacks are empty.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.Animator;

class HandlerDelayAnimatorListener implements Animator.AnimatorListener {
	final TopMenuDrawstringView drawstringView;
	
	HandlerDelayAnimatorListener(TopMenuDrawstringView drawstringView) {
		super();
		this.drawstringView = drawstringView;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		drawstringView.handler.sendEmptyMessageDelayed(0, 5000L);
	}
	
	@Override
	public void onAnimationRepeat(Animator animator) {
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
	}
}
