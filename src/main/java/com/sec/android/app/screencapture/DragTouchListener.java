package com.sec.android.app.screencapture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging the handle moves the float view's window with the finger.
 */
class DragTouchListener implements View.OnTouchListener {

	final ScreenCaptureFloatView floatView;

	DragTouchListener(ScreenCaptureFloatView floatView) {
		this.floatView = floatView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			floatView.offsetX = (int) event.getRawX() - floatView.windowParams.x;
			floatView.offsetY = (int) event.getRawY() - floatView.windowParams.y;
			return true;
		case MotionEvent.ACTION_MOVE:
			floatView.windowParams.x = (int) event.getRawX() - floatView.offsetX;
			floatView.windowParams.y = (int) event.getRawY() - floatView.offsetY;
			floatView.windowManager.updateViewLayout(floatView, floatView.windowParams);
			return true;
		default:
			return false;
		}
	}
}
