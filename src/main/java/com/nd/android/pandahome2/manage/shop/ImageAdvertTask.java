/*
 * Shows a cached advert image when the activity's handler runs it. The image file becomes the
 * view's background, the view is made visible, a touch listener holding this task is attached, and
 * the loading animation starts for the advert's display time.
 */
package com.nd.android.pandahome2.manage.shop;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.daldato.dxhome.R;

class ImageAdvertTask implements Runnable {

	final ThemeShopMainActivity activity;
	final String imagePath;
	final View view;
	final AdvertInfo info;

	ImageAdvertTask(ThemeShopMainActivity activity, String imagePath,
			View view, AdvertInfo info) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.view = view;
		this.info = info;
	}

	public void run() {
		Drawable drawable = ThemeShopHelper.loadDrawable(this.imagePath);
		this.view.setVisibility(View.VISIBLE);
		this.view.setBackgroundDrawable(drawable);
		// The listener reads the activity, view and advert back through this task's fields.
		this.view.setOnTouchListener(new ImageAdvertTouchListener(this));
		Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(),
						R.anim.themeshop_loading);
		// The animation runs for the advert's splashTime, cast to int milliseconds; a negative
		// value is replaced by 3000 ms, as for the dismiss delay.
		animation.setDuration(info.splashTime < 0 ? 3000 : info.splashTime);
		view.startAnimation(animation);
	}

}
