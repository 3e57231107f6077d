package com.daldato.launcher.exported;

import android.view.animation.Interpolator;

import com.daldato.launcher.style.view.drag.DeskTopBar;

/** The pace of the return animation: fast at first, slowing to the end. */
public class ShowAnimationCallback implements Interpolator {
    private final DeskTopBar bar;
    private final long startTime;
    private final int duration;

    public ShowAnimationCallback(DeskTopBar bar, long startTime, int duration) {
        this.bar = bar;
        this.startTime = startTime;
        this.duration = duration;
    }

    @Override
    public float getInterpolation(float t) {
        return 1f - (1f - t) * (1f - t);
    }
}
