/*
 * TypeEvaluator used for its side effect: it linearly interpolates the pendulum's alpha between
 * two Float values, truncates it to int, and redraws.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * 陪你用点带透明度取值器
 *
 */
class PendulumAlphaEvaluator implements TypeEvaluator {
    
    final Pendulum pendulum;

    PendulumAlphaEvaluator(Pendulum pendulum) {
        this.pendulum = pendulum;
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float startFloat = ((Float) startValue).floatValue();
        float endFloat = ((Float) endValue).floatValue();
        pendulum.alpha = (int) (startFloat + fraction * (endFloat - startFloat));
        pendulum.invalidate();
        // The returned value is a constant; only the alpha set above matters, e.g. 0 to 255 at
        // fraction 0.5 gives 127.5, stored as 127.
        return 1;
    }
}
