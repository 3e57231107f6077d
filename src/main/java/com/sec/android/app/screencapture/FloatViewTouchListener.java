/*
 * Detects a double tap on the floating capture icon and runs a screen capture. The overlay is
 * hidden, the manager captures, and on failure a dialog offers the recommended root tools. After a
 * double tap has been handled, the following move and up events are consumed so the gesture is not
 * also treated as a drag or a click.
 */
package com.sec.android.app.screencapture;

import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.framework.view.ConfirmDialog;

class FloatViewTouchListener implements View.OnTouchListener {

	/**
	 * Tap state persists across touch events; tapHandled carries over from the DOWN that triggered
	 * a capture to the MOVE and UP events that follow it.
	 */
	long firstTapTime;
	long secondTapTime;
	boolean tapHandled;
	int tapCount;
	
	final ScreenCaptureFloatView floatView;
	
	FloatViewTouchListener(ScreenCaptureFloatView floatView){
		this.floatView = floatView;
		tapCount = 0;
		firstTapTime = 0L;
		secondTapTime = 0L;
		tapHandled = false;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tapCount ++;
			if (tapCount == 1) {
				firstTapTime = System.currentTimeMillis();
			} else if (tapCount == 2) {
				secondTapTime = System.currentTimeMillis();
				// A second tap within 300 ms counts as a double tap and triggers the capture.
				if (secondTapTime - firstTapTime < 300l) {
					floatView.hide();
					if (!ScreenCaptureManager.getInstance().captureScreen(floatView.context)) {
						new ConfirmDialog(floatView.context).show(floatView.context.getText(R.string.screenpcapture_noroot_popup_title).toString(), 
								floatView.context.getText(R.string.screenpcapture_noroot_popup_message).toString(), new RecommendOpenListener(this));
						floatView.hide();
					} else {
						if (floatView.expanded) {
							ScreenCaptureFloatView.getInstance(floatView.context).showExpanded(true);
						}
					}
					
				    tapHandled = true;
					tapCount = 0;
					firstTapTime = 0l;
					secondTapTime = 0l;
					return true;
				} else {
					// The second tap was too slow, so it becomes the new first tap: taps at 0 ms
					// and 450 ms leave tapCount at 1 and firstTapTime at 450.
					tapCount = 1;
					firstTapTime = secondTapTime;
					secondTapTime = 0l;
				}
			}
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			if (tapHandled) {
				return true;
			}
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			if (tapHandled) {
				tapHandled = false;
				return true;
			}
		}
		return false;
	}

}
