package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * WeatherClockView2's clock turn: once the digits have turned edge-on they are hidden, set to the
 * new time, and RevealRunnable turns them back into view.
 */
class ClockAnimationListener implements Animation.AnimationListener {
    final WeatherClockView2 clockView;
    final Context context;
    final int hour;
    final int minute;

    ClockAnimationListener(WeatherClockView2 clockView, Context context, int hour, int minute) {
        this.clockView = clockView;
        this.context = context;
        this.hour = hour;
        this.minute = minute;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        clockView.clockContainer.setVisibility(View.INVISIBLE);
        clockView.setTimeDigits(context, hour, minute);
        clockView.clockContainer.post(new RevealRunnable(this));
    }
}
