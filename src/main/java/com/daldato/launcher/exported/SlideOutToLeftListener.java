package com.daldato.launcher.exported;

import android.view.animation.Animation;

import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

/** While the month shown slides out, no other switch starts. */
public class SlideOutToLeftListener implements Animation.AnimationListener {
    private final CalendarWidget widget;

    public SlideOutToLeftListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        CalendarWidget.setAnim2Stop(widget, false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CalendarWidget.setAnim2Stop(widget, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
