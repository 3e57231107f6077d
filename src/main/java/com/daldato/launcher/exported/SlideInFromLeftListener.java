package com.daldato.launcher.exported;

import android.view.animation.Animation;

import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

/** While the previous month slides in, no other switch starts; when it is in, the widget is brought up to date. */
public class SlideInFromLeftListener implements Animation.AnimationListener {
    private final CalendarWidget widget;

    public SlideInFromLeftListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        CalendarWidget.setAnim1Stop(widget, false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CalendarWidget.handlerOf(widget).sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
