package com.nd.hilauncherdev.kitset.util;

import android.animation.Animator;
import android.view.View;

/** Short view animations with a listener for their end. */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /** Fades the view to alpha over duration ms; the listener hears the end. */
    public static void animateAlpha(View view, long duration, float alpha, Animator.AnimatorListener listener) {
        view.animate().alpha(alpha).setDuration(duration).setListener(listener);
    }
}
