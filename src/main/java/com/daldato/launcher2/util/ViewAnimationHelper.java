package com.daldato.launcher2.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Helpers for views under a view animation.
 */
public class ViewAnimationHelper {
    /** Whether the view has an animation that has not ended, so it must keep being redrawn. */
    public static boolean isAnimationRunning(View view) {
        Animation animation = view.getAnimation();
        return animation != null && !animation.hasEnded();
    }
}
