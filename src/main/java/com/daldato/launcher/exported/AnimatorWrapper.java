package com.daldato.launcher.exported;

import com.nineoldandroids.animation.ValueAnimator;

/** A value animator that can be set back to its start. */
public class AnimatorWrapper extends ValueAnimator {
    public static AnimatorWrapper ofFloat(float... values) {
        AnimatorWrapper a = new AnimatorWrapper();
        a.setFloatValues(values);
        return a;
    }

    /** Stops it and puts it back at its start. */
    public void resetState() {
        cancel();
        setCurrentPlayTime(0);
    }
}
