/*
 * Chains the screen indicator's step-by-step animation from fromIndex to targetIndex. When a step
 * ends short of the target, it asks the indicator to animate the next index, one toward the
 * target. It then resets its own dot image and shrinks it from 1.5x back to normal size. When the
 * target is reached, it snaps the indicator there and clears currentView and animating.
 */
package com.daldato.launcher2.workspace;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.LauncherUtils;

final class ScreenIndicatorAnimListener implements Animation.AnimationListener {
	final DXScreenIndicator indicator;
	ImageView imageView;
	int fromIndex;
	int currentIndex;
	int targetIndex;

	ScreenIndicatorAnimListener(DXScreenIndicator indicator, ImageView imageView, int fromIndex, int currentIndex, int targetIndex) {
		this.indicator = indicator;
		this.imageView = imageView;
		this.fromIndex = fromIndex;
		this.currentIndex = currentIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.currentIndex != this.targetIndex) {
			this.indicator.animateIndicator(fromIndex, fromIndex < targetIndex ? this.currentIndex + 1 : this.currentIndex - 1, this.targetIndex);

			int centerX = this.imageView.getWidth();
			int centerY = this.imageView.getHeight();

			Drawable drawable = LauncherUtils.getThemeDrawable(this.indicator.launcher, "screen_indicator_other");
			if (drawable != null) {
				this.imageView.setImageDrawable(drawable);
			} else {
				this.imageView.setImageResource(R.drawable.screen_indicator_other_grey);
			}
			AnimationSet aniSet = new AnimationSet(true);
			// The pivot at half the view's width and height scales the dot about its centre.
			ScaleAnimation scaleAnim = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F, centerX / 2, centerY / 2);
			aniSet.addAnimation(scaleAnim);
			// A 1-screen jump gives 100 ms. A jump of 2 gives 300/2 = 150 ms, and a jump of 4
			// gives 75 ms, so longer jumps use shorter steps.
			aniSet.setDuration(Math.abs(fromIndex - targetIndex) == 1 ? 100 / Math.abs(fromIndex - targetIndex) : 300 / Math.abs(fromIndex - targetIndex));
			this.imageView.startAnimation(aniSet);

		} else {
			this.indicator.setIndicatorImmediately(targetIndex);
			this.indicator.currentView = null;
			this.indicator.animating = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
