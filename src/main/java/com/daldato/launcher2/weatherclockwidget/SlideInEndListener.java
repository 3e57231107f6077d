/*
 * Second stage of the clock reveal: when RevealRunnable's rotation ends, it starts a 200 ms
 * rotation on the same container from -390 back to -350 degrees. This is a 40-degree swing back
 * after the 120-degree turn, and SettleEndListener handles its end.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.view.animation.Animation;

import com.daldato.launcher2.animation.Rotate3dAnimation;

class SlideInEndListener implements Animation.AnimationListener {

    SlideInEndListener(RevealRunnable revealRunnable) {
        this.reveal = revealRunnable;
    } 

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationEnd(Animation anim) {
        Rotate3dAnimation r = new Rotate3dAnimation(-390, -350, reveal.host.clockView.clockContainer
                .getWidth() / 2, reveal.host.clockView.clockContainer.getHeight(), 0, false);
        r.setDuration(200);

        r.setAnimationListener(new SettleEndListener(this));
        reveal.host.clockView.clockContainer.startAnimation(r);
    }

    final RevealRunnable reveal;
}
