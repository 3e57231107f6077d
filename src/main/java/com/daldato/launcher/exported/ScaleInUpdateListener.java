package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.workspace.Workspace;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/** Scales a view just added to a workspace up from a tenth of its size as the animation runs from 0 to 1. */
public class ScaleInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Workspace workspace;
    private final View view;

    public ScaleInUpdateListener(Workspace workspace, View view) {
        this.workspace = workspace;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float scale = 0.1f + 0.9f * fraction;
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        workspace.invalidate();
    }
}
