/*
 * Animation listener that clears the widget's flip-ready flag when the animation starts and sets
 * it again when it ends, so the flag is false while it runs.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.view.animation.Animation;

class SlideOutToRightListener implements Animation.AnimationListener {
    SlideOutToRightListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.setFlipReady(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        widget.setFlipReady(false);
    }

    final CalendarWidget widget;
}
