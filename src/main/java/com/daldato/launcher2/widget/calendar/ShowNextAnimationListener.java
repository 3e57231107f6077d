/*
 * Blocks further month flips from the start of the attached animation, then posts message 1 to the
 * widget's handler when it ends. The next flag stays false until something calls
 * setNextEnabled(true), which MonthRefreshHandler does after its refresh.
 */
package com.daldato.launcher2.widget.calendar;

import android.view.animation.Animation;

class ShowNextAnimationListener implements Animation.AnimationListener {

    final CalendarWidget widget;

    ShowNextAnimationListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        widget.setNextEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.handler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
