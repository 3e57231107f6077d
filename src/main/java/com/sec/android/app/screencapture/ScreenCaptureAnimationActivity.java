/*
 * Shows a freshly saved screenshot, plays a shrink-and-fly-off animation on it, and posts a
 * notification about the save. The file path arrives in the "imgPath" extra. The activity finishes
 * at once when the intent or extra is missing or empty, or when the file cannot be decoded.
 * AnimationEndListener finishes the activity when the translate step ends and re-shows the
 * floating button.
 */
package com.sec.android.app.screencapture;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;


/**
 * 
 * This activity is a transparent background screenshot image view,
 * it is display the screenshot that user's screen and animation,
 * when animation end need remove self.
 *
 */
public class ScreenCaptureAnimationActivity extends Activity {
	
	private ImageView screenshotView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_capture_animation_layout);
		
		screenshotView = (ImageView) findViewById(R.id.screenshot_view);
		
		Intent myIntent = getIntent();
		if (myIntent == null) {
			finish();
			return;
		}
		String imgPath = myIntent.getStringExtra("imgPath");
		if (imgPath == null || "".equals(imgPath)) {
			finish();
			return;
		}
		// decodeFile returns null for an unreadable or non-image file, which also ends the
		// activity before any notification is posted.
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		if (bitmap == null) {
			finish();
			return;
		}
		screenshotView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		playAnimations();
		
		showSaveNotification(imgPath);
	}
	
	private void playAnimations() {
		AnimationSet animationSet= new AnimationSet(true);
		// Shrinks the image to 80% about its bottom-right corner (pivot 1,1 relative to self) over
		// 300 ms; fill-after holds it at 80% through the 400 ms gap before the next steps.
		ScaleAnimation scaleAnimation0 = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
		scaleAnimation0.setDuration(300);
		scaleAnimation0.setFillEnabled(true);
		scaleAnimation0.setFillAfter(true);
		
		// Runs from 700 ms to 1000 ms, scaling from 0.8 to 0 about the top-left corner, so it
		// continues from the size the first step left.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 0f, 0.8f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
		scaleAnimation.setDuration(300);
		scaleAnimation.setStartOffset(700);
		
		// Slides up and to the left by a fifth of the screen, e.g. 216 by 384 px on a 1080x1920
		// display, in the same 700–1000 ms window.
		TranslateAnimation translateAnimation = 
				new TranslateAnimation(0, -DisplayUtils.getScreenWidth(this) * 0.2f, 
									   0, -DisplayUtils.getScreenHeight(this) * 0.2f);
		translateAnimation.setDuration(300);
		translateAnimation.setStartOffset(700);
		// Only the translate step carries the end listener; it ends together with the last scale
		// step, so the activity finishes after the whole 1000 ms sequence.
		translateAnimation.setAnimationListener(new AnimationEndListener(this));
		
		animationSet.addAnimation(scaleAnimation0);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		
		screenshotView.startAnimation(animationSet);
	}
	
	private void showSaveNotification(String imgPath) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
	    Intent closeIntent = new Intent();
	    closeIntent.setClass(this, ScreenCaptureCloseNotificationActivity.class);
	    closeIntent.putExtra("imgPath", imgPath);
	    
	    PendingIntent contentItent = PendingIntent.getActivity(this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);
	    
	    Notification notification = new Notification.Builder(this)
	    		.setSmallIcon(R.drawable.screencapture_screenshot_notification_icon)
	    		.setTicker(getResources().getString(R.string.screen_capture_screenshot_save_success_notification))
	    		.setWhen(System.currentTimeMillis())
	    		.setContentTitle(getResources().getString(R.string.screen_capture_screenshot_save_success_title))
	    		.setContentText(getResources().getString(R.string.screen_capture_screenshot_click_to_close_notification))
	    		.setContentIntent(contentItent)
	    		.build();
	    
	    // Posting with a fixed id replaces any earlier screenshot notification instead of stacking
	    // a new one.
	    mNotificationManager.notify(91, notification);
	}
	
}
