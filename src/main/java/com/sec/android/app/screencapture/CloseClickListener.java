package com.sec.android.app.screencapture;

import android.view.View;

/**
 * The float view's close button takes it off the screen.
 */
class CloseClickListener implements View.OnClickListener {

	final ScreenCaptureFloatView floatView;

	CloseClickListener(ScreenCaptureFloatView floatView) {
		this.floatView = floatView;
	}

	@Override
	public void onClick(View v) {
		floatView.hide();
	}
}
