/*
 * Confirm-button handler for the no-root dialog shown after a failed capture; it opens the
 * recommended tools activity using the float view's context, reached through the touch listener.
 */
package com.sec.android.app.screencapture;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;

class RecommendOpenListener implements View.OnClickListener {

	final FloatViewTouchListener touchListener;
	
	RecommendOpenListener(FloatViewTouchListener touchListener){
		this.touchListener = touchListener;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(touchListener.floatView.context, NoRootRecommendSoftwareActivity.class);
		ActivityUtils.startActivitySafely(touchListener.floatView.context, intent);
	}
}
