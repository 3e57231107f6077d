/*
 * Finishes the screenshot preview activity when its closing animation ends, then brings the
 * floating capture button back and shows a toast naming the DCIM/Daldato folder that screenshots
 * are written to.
 */
package com.sec.android.app.screencapture;

import android.os.Environment;
import android.view.animation.Animation;
import com.nd.hilauncherdev.kitset.util.ToastUtil;


class AnimationEndListener implements Animation.AnimationListener {

	final ScreenCaptureAnimationActivity activity;
	
	AnimationEndListener(ScreenCaptureAnimationActivity activity) { 
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	    // show() does nothing while the overlay is already attached, so a repeated end callback
	    // cannot add the window twice.
	    ScreenCaptureFloatView.getInstance(activity).show();
	    ToastUtil.show(activity, activity.getString(R.string.screen_capture_screenshot_success_prefix) + 
	    		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + 
	    		"/Daldato" + 
	    		activity.getString(R.string.screen_capture_screenshot_success_suffix));
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
}
