/*
 * When an indicator animation ends, resets the image view to the "screen_indicator_other" image.
 * It uses the theme's drawable when the theme supplies one, and the bundled grey resource
 * otherwise. The start and repeat callbacks do nothing.
 */
package com.daldato.launcher2.workspace;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.LauncherUtils;

class IndicatorImageAnimListener implements Animation.AnimationListener {
	final DXScreenIndicator indicator;
	final ImageView imageView;
	
	IndicatorImageAnimListener(DXScreenIndicator indicator, ImageView imageView) {
		this.indicator = indicator;
		this.imageView = imageView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Drawable drawable = LauncherUtils.getThemeDrawable(indicator.launcher, "screen_indicator_other");
		if (drawable != null) {
			this.imageView.setImageDrawable(drawable);
		} else {
			this.imageView.setImageResource(R.drawable.screen_indicator_other_grey);
		}

	}

}
