/*
 * Sets the pendulum's offset to amplitude times the sine of an angle in degrees, endValue times
 * fraction, and redraws.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * 陪你用点带正余弦取值器
 *
 */
class PendulumSineEvaluator implements TypeEvaluator {

    final Pendulum pendulum;

    PendulumSineEvaluator(Pendulum pendulum) {
        this.pendulum = pendulum;
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        ((Float) startValue).floatValue();
        float valueFloat = ((Float) endValue).floatValue();
        // Degrees become radians here, e.g. endValue 360 at fraction 0.25 gives 90 degrees, sine
        // 1, so offset equals amplitude.
        float val = (float) Math.sin((valueFloat * fraction) / 180 * Math.PI);
        pendulum.offset = pendulum.amplitude * val;
        pendulum.invalidate();
        return val;
    }
}
