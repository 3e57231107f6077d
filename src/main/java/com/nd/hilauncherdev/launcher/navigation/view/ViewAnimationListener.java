/*
 * Blocks clicks on the host's toggle view while a toggle animation runs and allows them again once
 * it ends.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {

    final ToggleAnimation view;

    ViewAnimationListener(final ToggleAnimation animation) {
        view = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.host.toggleView.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.host.toggleView.setClickable(false);
        // Once clicks are blocked, the host's state is updated to 2 together with its stored
        // target, before the animation plays.
        view.host.updateState(2, view.host.stateTarget);
    }
}
