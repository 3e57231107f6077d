/*
 * Clears the widget's prev flag for as long as the attached animation runs and restores it at the
 * end. The next and previous month click listeners ignore taps while that flag is false.
 */
package com.daldato.launcher2.widget.calendar;

import android.view.animation.Animation;

class FlipOutAnimationListener implements Animation.AnimationListener {

    final CalendarWidget widget;

    FlipOutAnimationListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        widget.setPrevEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.setPrevEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
