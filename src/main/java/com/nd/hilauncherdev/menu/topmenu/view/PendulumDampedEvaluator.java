/*
 * Computes the pendulum's offset for a damped swing, where endValue is the total phase in radians
 * reached at fraction 1.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * 陪你用点带阻尼震荡取值器
 *
 */
class PendulumDampedEvaluator implements TypeEvaluator {

    final Pendulum pendulum;

    PendulumDampedEvaluator(Pendulum pendulum) {
        this.pendulum = pendulum;
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        ((Float) startValue).floatValue();
        float valueFloat = ((Float) endValue).floatValue();
        float frac = valueFloat * fraction;
        float attenuation = (float) Math.sin(frac);
        // Scaling by 1 - frac/endValue fades the sine linearly to zero at fraction 1.
        attenuation *= (1 - frac / valueFloat);

        // Below pi the offset is the plain sine times 80% of the height above baseHeight; after
        // that, the fading sine times amplitude, e.g. endValue 10, fraction 0.5 gives frac 5.
        if (frac < Math.PI) {
            pendulum.offset = -(float) Math.sin(frac) * (pendulum.getHeight() - pendulum.baseHeight) * 0.8f;
        } else {
            pendulum.offset = -attenuation * pendulum.amplitude;
        }

        pendulum.invalidate();
        return attenuation;
    }
}
