/*
 * Blocks further month flips when the attached animation starts and posts message 0 to the
 * widget's handler when it ends. The next flag is set again only by a later setNextEnabled(true),
 * as in MonthRefreshHandler.
 */
package com.daldato.launcher2.widget.calendar;

import android.view.animation.Animation;

class ShowPrevAnimationListener implements Animation.AnimationListener {

    final CalendarWidget widget;

    ShowPrevAnimationListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        widget.setNextEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.handler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
