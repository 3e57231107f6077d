/*
 * Second stage of a two-part flip. When the first-half animation ends, it swaps which view is
 * visible and starts a FlipAnimation on the view that is now shown, running from a side angle back
 * to 0 with the given scales. Optional actions hang on this stage.
 */
package com.daldato.launcher2;

import android.view.View;
import android.view.animation.Animation;

import com.daldato.launcher2.weatherclockwidget.FlipAnimation;

class FlipAnimationListener implements Animation.AnimationListener {
    final Launcher launcher;
    final View showView;
    final View hideView;
    final boolean fromLeft;
    final float fromScale;
    final float toScale;
    final Runnable endAction;
    final Runnable finishAction;

    FlipAnimationListener(Launcher _launcher, View _showView, View _hideView, boolean _fromLeft, float _fromScale,
            float _toScale, Runnable _endAction, Runnable _finishAction) {
        launcher = _launcher;
        showView = _showView;
        hideView = _hideView;
        fromLeft = _fromLeft;
        fromScale = _fromScale;
        toScale = _toScale;
        endAction = _endAction;
        finishAction = _finishAction;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation firstHalf) {
        // A null showView skips everything, and with a non-null showView, hideView must also be
        // set.
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            hideView.setVisibility(View.INVISIBLE);

            // fromLeft picks the starting angle of -90 or 90, and the animation ends at 0. The
            // second half always lasts 250 ms.
            FlipAnimation animation = new FlipAnimation(
                fromLeft ? -90f : 90f, 0f, fromScale, toScale, 150f, false);
            animation.setDuration(250);
            if (endAction != null) {
                // FlipEndListener is attached only when endAction exists, so a null endAction adds
                // no end callback.
                animation.setAnimationListener(new FlipEndListener(this));
            }

            showView.startAnimation(animation);
            // finishAction runs right after the second half starts, not when it ends.
            if (finishAction != null) {
                finishAction.run();
            }
        }
    }
}
