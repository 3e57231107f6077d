package com.daldato.launcher2;

import android.view.animation.Animation;

/**
 * Runs the flip's end action when the second half of the flip ends.
 */
class FlipEndListener implements Animation.AnimationListener {

    final FlipAnimationListener flip;

    FlipEndListener(FlipAnimationListener flip) {
        this.flip = flip;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flip.endAction.run();
    }
}
