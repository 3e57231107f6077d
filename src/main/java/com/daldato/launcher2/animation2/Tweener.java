package com.daldato.launcher2.animation2;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs a fraction linearly from 0 to 1 (or back, from 1 to 0) over a duration and reports each
 * step to its TweenCallback. Without a fixed duration a run from where the fraction stands takes
 * only the share of the duration that is left.
 */
public class Tweener implements Runnable {

    private static final int FRAME_MS = 16;

    private final Handler handler = new Handler();
    private final boolean fixedDuration;
    private final int duration;
    private final TweenCallback callback;

    private boolean running;
    private boolean forward;
    private float fraction;
    private float startFraction;
    private long startTime;
    private long runTime;

    public Tweener(boolean fixedDuration, int duration, TweenCallback callback) {
        this.fixedDuration = fixedDuration;
        this.duration = duration;
        this.callback = callback;
    }

    /** Runs toward 1 when forward is true, toward 0 when it is false. */
    public void start(boolean forward) {
        this.forward = forward;
        float target = forward ? 1f : 0f;
        if (fixedDuration || !running) {
            fraction = forward ? 0f : 1f;
        }
        startFraction = fraction;
        runTime = fixedDuration ? duration : (long) (duration * Math.abs(target - fraction));
        startTime = SystemClock.uptimeMillis();
        if (!running) {
            running = true;
            callback.onTweenStarted();
        }
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        float target = forward ? 1f : 0f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (runTime <= 0 || elapsed >= runTime) {
            fraction = target;
        } else {
            fraction = startFraction + (target - startFraction) * elapsed / runTime;
        }
        float velocity = runTime <= 0 ? 0f : (target - startFraction) * 1000f / runTime;
        callback.onTweenUpdate(fraction, velocity);
        if (fraction == target) {
            running = false;
            callback.onTweenFinished();
        } else {
            handler.postDelayed(this, FRAME_MS);
        }
    }
}
