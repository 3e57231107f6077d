package com.daldato.launcher2.widget.netcounter;

import android.view.View;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    final FlipAnimator controller;

    // Post a flip rotation animation effect to the view, and the animation will
    // be executed when the first view is gone.
    private final int mPosition;

    FlipAnimationListener(FlipAnimator parent, int position) {
        this.controller = parent;
        mPosition = position;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Swaps the panels while the view is edge-on, so the change is not seen.
     */
    public void onAnimationEnd(Animation animation) {
        controller.frontView.setVisibility(View.GONE);
        controller.backView.setVisibility(View.VISIBLE);

        // Posted rather than started here, so the second half runs on a later pass after the
        // visibility change.
        controller.animatedView.post(new FlipStartRunnable(controller, mPosition));
    }
}
