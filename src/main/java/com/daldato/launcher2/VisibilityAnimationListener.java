/*
 * Animation listener that keeps its target invisible while the animation runs and makes it visible
 * once it ends.
 */
package com.daldato.launcher2;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final View target;

    VisibilityAnimationListener(View view) {
        target = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // clearAnimation comes first, so the view shows in its normal state rather than the final
        // animated frame.
        target.clearAnimation();
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        target.setVisibility(View.INVISIBLE);
    }
}
