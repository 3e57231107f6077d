package com.daldato.launcher2.workspace;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends an icon's glide to the cell it was shifted to: the icon drops the animation and its page
 * draws it at rest.
 */
class MoveAnimationListener implements Animation.AnimationListener {
    private final Workspace workspace;
    private final View child;

    MoveAnimationListener(Workspace workspace, View child) {
        this.workspace = workspace;
        this.child = child;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        child.clearAnimation();
        workspace.invalidate();
    }
}
