package com.daldato.launcher2;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Moves a value linearly between 0 and 1, at the same speed both ways. Without a fixed duration a
 * reversal takes only the time that the value needs to get back; with one, every run takes the
 * whole duration.
 */
class SymmetricalLinearTween extends Tween implements Runnable {

    private static final int FRAME_MS = 16;

    private final Handler handler = new Handler();
    private final boolean fixedDuration;
    private final int duration;
    private final TweenCallback callback;

    private boolean running;
    private boolean direction;
    private float value;
    private float startValue;
    private long startTime;
    private long runTime;

    SymmetricalLinearTween(boolean fixedDuration, int duration, TweenCallback callback) {
        this.fixedDuration = fixedDuration;
        this.duration = duration;
        this.callback = callback;
        value = 0f;
    }

    @Override
    public void start(boolean direction) {
        this.direction = direction;
        float target = direction ? 1f : 0f;
        if (fixedDuration) {
            value = direction ? 0f : 1f;
        }
        startValue = value;
        runTime = fixedDuration ? duration : (long) (duration * Math.abs(target - value));
        startTime = SystemClock.uptimeMillis();
        if (!running) {
            running = true;
            callback.onTweenStarted();
        }
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void cancel() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        float target = direction ? 1f : 0f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float old = value;
        if (runTime <= 0 || elapsed >= runTime) {
            value = target;
        } else {
            value = startValue + (target - startValue) * elapsed / runTime;
        }
        callback.onTweenValueChanged(value, old);
        if (value == target) {
            running = false;
            callback.onTweenFinished();
        } else {
            handler.postDelayed(this, FRAME_MS);
        }
    }
}
