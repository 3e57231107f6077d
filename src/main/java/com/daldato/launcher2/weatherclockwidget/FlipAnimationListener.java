/*
 * Tracks one CardFlipper flip: it marks the flipper as animating when the animation starts, and
 * when it ends, posts a FlipRunnable with the flip's position to the container's queue.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {

    FlipAnimationListener(CardFlipper flipper, int i) {
        super();
        owner = flipper;
        mPosition = i;
    } 

    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    public void onAnimationEnd(Animation animation) {
        owner.container.post(new FlipRunnable(owner, mPosition));

        // After a flip to the back, the callback view drops its city panel; a callback of any
        // other type, or none at all, is left alone.
        if (owner.showingBack) {
            if (owner.callbackView instanceof WeatherClockView) {
                ((WeatherClockView)owner.callbackView).removeCityPanel();
            } else if (owner.callbackView instanceof WeatherClockView2) {
                ((WeatherClockView2)owner.callbackView).releaseCityPanel();
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    private final int mPosition;
    final CardFlipper owner;
}
