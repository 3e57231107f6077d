/*
 * Drives the closing animation: each animated integer becomes the drawstring view's top offset,
 * and on exactly 0 the window height is set to 0 and the layout is told it is hidden.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.ValueAnimator;

class CloseAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TopMenuMainLayout mainLayout;
	
	CloseAnimatorUpdateListener(TopMenuMainLayout mainLayout) {
		super();
		this.mainLayout = mainLayout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		int height = (Integer)animator.getAnimatedValue();
		mainLayout.drawstringView.applyTopOffset(height);
		if (height == 0) {
			mainLayout.drawstringView.setWindowHeight(height);
			mainLayout.onHidden();
		}
	}
}
