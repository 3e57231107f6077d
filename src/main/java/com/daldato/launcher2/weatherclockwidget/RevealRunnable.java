/*
 * Makes the clock container visible and starts a 300 ms Rotate3dAnimation from -270 to -390
 * degrees; SlideInEndListener turns the end of that rotation into the next stage.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.view.View;

import com.daldato.launcher2.animation.Rotate3dAnimation;

class RevealRunnable implements Runnable {

    RevealRunnable(ClockAnimationListener hh) {
        this.host = hh;
    }

    public void run() {
        host.clockView.clockContainer.setVisibility(View.VISIBLE);

        // Uses integer division, so a width of 301 passes 150; the full height is passed, not half
        // of it.
        Rotate3dAnimation r = new Rotate3dAnimation(-270, -390, host.clockView.clockContainer.getWidth() / 2,
                host.clockView.clockContainer.getHeight(), 0, false);
        r.setDuration(300);

        r.setAnimationListener(new SlideInEndListener(this));
        host.clockView.clockContainer.startAnimation(r);
    }

    final ClockAnimationListener host;
}
