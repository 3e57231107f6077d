package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.ValueAnimator;

/** The dropped picture fades out as the fade runs from 0 to 1. */
public class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DragLayer layer;

    public FadeUpdateListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        AnimatedDragView view = DragLayer.animatedViewOf(layer);
        if (view != null) {
            view.setAlpha(1f - (Float) animation.getAnimatedValue());
        }
    }
}
