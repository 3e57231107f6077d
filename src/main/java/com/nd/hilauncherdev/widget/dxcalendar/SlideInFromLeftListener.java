/*
 * Animation listener that turns off the widget's input when the animation starts and sends an
 * empty message with code 0 to widget.handler when it ends; repeats are ignored.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.view.animation.Animation;

class SlideInFromLeftListener implements Animation.AnimationListener {
    SlideInFromLeftListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.handler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        widget.setInputEnabled(false);
    }

    final CalendarWidget widget;
}
