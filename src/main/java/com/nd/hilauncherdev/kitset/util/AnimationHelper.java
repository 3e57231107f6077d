package com.nd.hilauncherdev.kitset.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/** Short view animations with a listener for their end. */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /** Fades the view to alpha over duration ms; the listener hears the end. */
    public static void animateAlpha(View view, long duration, float alpha, Animator.AnimatorListener listener) {
        ViewPropertyAnimator.animate(view).alpha(alpha).setDuration(duration).setListener(listener);
    }
}
