/*
 * Animation listener that turns off the widget's input when the animation starts and sends an
 * empty message with code 1 to widget.handler when it ends; repeats are ignored.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.view.animation.Animation;

class SlideInFromRightListener implements Animation.AnimationListener {
    SlideInFromRightListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.handler.sendEmptyMessage(1);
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
