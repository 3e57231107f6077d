package com.daldato.launcher2.drawer;

import android.view.animation.Animation;

/** The drawer's 2D fade-out (drawer effect 1): at its end the container finishes the hide. */
class HideAnimationListener implements Animation.AnimationListener {
    final DrawersContainerLayout container;

    HideAnimationListener(DrawersContainerLayout l) {
        container = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.finishHide();
    }
}
