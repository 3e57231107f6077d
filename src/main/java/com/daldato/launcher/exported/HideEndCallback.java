package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DrawerTopBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The drawer's top bar has hidden: it leaves its window a moment later. */
public class HideEndCallback extends AnimatorListenerAdapter {
    private final DrawerTopBar bar;

    public HideEndCallback(DrawerTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DrawerTopBar.hideAfterDelayOf(bar);
    }
}
