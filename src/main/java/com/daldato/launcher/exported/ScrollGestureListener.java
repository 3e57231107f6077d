package com.daldato.launcher.exported;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Lets a scroll view take a drag only when it is more vertical than horizontal, so sideways swipes
 * reach the pages around it.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final ScrollView scrollView;

	public ScrollGestureListener(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
