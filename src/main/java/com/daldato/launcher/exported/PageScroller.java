package com.daldato.launcher.exported;

import android.view.animation.Interpolator;

/**
 * The page scroll's curve: it overshoots the page a little and settles back, less the further the
 * scroll goes (the tension is divided by the pages crossed); with the distance cleared it settles
 * without overshoot.
 */
public class PageScroller implements Interpolator {
    private static final float DEFAULT_TENSION = 1.3f;
    private float tension = DEFAULT_TENSION;

    public void setPageDistance(int pages) {
        tension = pages > 0 ? DEFAULT_TENSION / pages : DEFAULT_TENSION;
    }

    public void clearPageDistance() {
        tension = 0f;
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
