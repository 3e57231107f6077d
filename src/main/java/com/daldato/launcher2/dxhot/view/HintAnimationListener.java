package com.daldato.launcher2.dxhot.view;

import android.view.animation.Animation;

/**
 * Hides the edge shadows once their fade-in/fade-out hint has played.
 */
class HintAnimationListener implements Animation.AnimationListener {

    private final DXHotDetailView detailView;

    HintAnimationListener(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        detailView.clearItemAnimation();
    }
}
