package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * A drop animation ended: the end action runs, then the picture fades away (flags 0) or is
 * cleared at once (any other flags).
 */
public class DropAnimationListener extends AnimatorListenerAdapter {
    private final DragLayer layer;
    private final Runnable endAction;
    private final int flags;

    public DropAnimationListener(DragLayer layer, Runnable endAction, int flags) {
        this.layer = layer;
        this.endAction = endAction;
        this.flags = flags;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endAction != null) {
            endAction.run();
        }
        if (flags == 0) {
            DragLayer.runFadeAnimation(layer);
        } else {
            layer.clearAnimatedView();
        }
    }
}
