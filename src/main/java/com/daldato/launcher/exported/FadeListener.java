package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The dropped picture has faded: it is cleared from the layer. */
public class FadeListener extends AnimatorListenerAdapter {
    private final DragLayer layer;

    public FadeListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layer.clearAnimatedView();
    }
}
