package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Ends the handle's close animation: the handle is taken away and may be shown again. */
class CloseAnimationListener extends AnimatorListenerAdapter {
	final TopMenuDrawstringView view;

	CloseAnimationListener(TopMenuDrawstringView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		view.container.setVisibility(View.GONE);
		view.canShow = true;
	}
}
