/*
 * Sets the drawstring view's container to GONE when the hide animation ends or is cancelled, so
 * the container leaves layout rather than only turning invisible.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;

class HideAnimatorListener implements Animator.AnimatorListener {
	final TopMenuDrawstringView drawstringView;
	
	HideAnimatorListener(TopMenuDrawstringView drawstringView) {
		super();
		this.drawstringView = drawstringView;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
		// The container is removed from layout whether the hide animation finishes
		// or is cancelled.
		this.drawstringView.container.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		// GONE, unlike INVISIBLE, gives up the container's space in the layout.
		this.drawstringView.container.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animator animator) {
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
	}
}
