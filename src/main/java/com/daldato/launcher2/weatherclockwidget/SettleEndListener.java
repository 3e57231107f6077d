package com.daldato.launcher2.weatherclockwidget;

import android.view.View;
import android.view.animation.Animation;

import com.daldato.launcher2.animation.Rotate3dAnimation;

/** Last stage of the clock's reveal: from -350 back to flat (-360) over 100 ms. */
class SettleEndListener implements Animation.AnimationListener {
    final SlideInEndListener slideIn;

    SettleEndListener(SlideInEndListener slideIn) {
        this.slideIn = slideIn;
    }

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationEnd(Animation anim) {
        View container = slideIn.reveal.host.clockView.clockContainer;
        Rotate3dAnimation r = new Rotate3dAnimation(-350, -360, container.getWidth() / 2,
                container.getHeight(), 0, false);
        r.setDuration(100);
        container.startAnimation(r);
    }
}
