/*
 * Drives the opening animation, applying each animated integer as the drawstring view's top
 * offset. A value of exactly 0 collapses the window and reports the layout hidden, as the close
 * listener does. A value equal to the screen height, index 1 of getScreenSize, marks the fully
 * open state. At that point the captured autoScroll flag is applied to the content layout, and a
 * page-start event and a labelled event are reported.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;

class OpenAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TopMenuMainLayout mainLayout;
	final boolean autoScroll;
	
	OpenAnimatorUpdateListener(TopMenuMainLayout mainLayout, boolean autoScroll) {
		super();
		this.mainLayout = mainLayout;
		this.autoScroll = autoScroll;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		int height = (Integer)animator.getAnimatedValue();
		mainLayout.drawstringView.applyTopOffset(height);
		if (height == 0) {
			mainLayout.drawstringView.setWindowHeight(height);
			mainLayout.onHidden();
		}
		
		// Equality is exact, so these steps run only on a frame that lands exactly on the screen
		// height; an animation that stops short of it reports nothing.
		if (height == DisplayUtils.getScreenSize()[1]) {
			// 滚动动画结束，应用自动滚动的逻辑
			mainLayout.contentLayout.setAutoScrollEnabled(autoScroll);
			CvAnalysis.submitPageStartEvent(mainLayout.getContext(), 46020001);
			StatisticsReporter.submitEventLabel(mainLayout.getContext(), 59071220, "yy");
		}
	}
}
