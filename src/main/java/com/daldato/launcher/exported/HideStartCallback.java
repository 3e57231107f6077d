package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DrawerTopBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The drawer's top bar starts hiding: it takes no more touches. */
public class HideStartCallback extends AnimatorListenerAdapter {
    private final DrawerTopBar bar;

    public HideStartCallback(DrawerTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.setEnabled(false);
    }
}
