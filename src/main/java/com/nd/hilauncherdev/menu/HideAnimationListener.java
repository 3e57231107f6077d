package com.nd.hilauncherdev.menu;

import android.view.View;
import android.view.animation.Animation;

/** When the slide-out ends the guide image is gone. */
class HideAnimationListener implements Animation.AnimationListener {

	final TopMenuImageView view;

	HideAnimationListener(TopMenuImageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}
}
