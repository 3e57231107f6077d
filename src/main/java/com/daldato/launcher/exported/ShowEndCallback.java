package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DrawerTopBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The drawer's top bar is shown: it takes touches. */
public class ShowEndCallback extends AnimatorListenerAdapter {
    private final DrawerTopBar bar;

    public ShowEndCallback(DrawerTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.setEnabled(true);
    }
}
