/*
 * When an animation ends, clears the animating flag of the CardFlipper held by the given
 * FlipRunnable, ending the state that FlipAnimationListener set at the start.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.view.animation.Animation;

class FlagResetListener implements Animation.AnimationListener {

    FlagResetListener(FlipRunnable runnable) {
        this.owner = runnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        owner.flipper.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    final FlipRunnable owner;
}
