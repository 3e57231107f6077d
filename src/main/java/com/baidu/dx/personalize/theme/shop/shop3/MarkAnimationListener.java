/*
 * Animation listener for the series page's mark label; at the reversing repeat and at the end it
 * writes the series title plus the day text for currentPage + 1.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.animation.Animation;

import com.baidu.dx.personalize.R;

class MarkAnimationListener implements Animation.AnimationListener {
	final SeriesPageListener listener;
	
	MarkAnimationListener(SeriesPageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// At the repeat the label sits fully slid off to the left, so the text changes out of view
		// before it slides back; e.g. currentPage 2 shows day 3.
		listener.activity.markTextView.setText(listener.activity.themeList.getTitle() + listener.activity
				.getString(R.string.theme_series_mark_day, listener.activity.currentPage + 1));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listener.activity.markTextView.setText(listener.activity.themeList.getTitle() + listener.activity
				.getString(R.string.theme_series_mark_day, listener.activity.currentPage + 1));
	}
}
