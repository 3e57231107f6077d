/*
 * Applies each animated height as the main layout's clip height, and turns auto-scrolling off once
 * the height equals the screen height.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;

class SettleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TopMenuMainLayout mainLayout;
	
	SettleAnimatorUpdateListener(TopMenuMainLayout mainLayout) {
		super();
		this.mainLayout = mainLayout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		int height = (Integer)animator.getAnimatedValue();
		mainLayout.setClipHeight(height);
		
		// 如果是展开到最大高度，则自动滚动停止
		if (height == DisplayUtils.getScreenSize()[1]) {
			mainLayout.contentLayout.setAutoScrollEnabled(false);
		}
	}
}
