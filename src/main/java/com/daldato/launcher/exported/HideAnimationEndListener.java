package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DeskTopBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The home screen's trash bar has hidden: it leaves its window. */
public class HideAnimationEndListener extends AnimatorListenerAdapter {
    private final DeskTopBar bar;

    public HideAnimationEndListener(DeskTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DeskTopBar.onHideAnimationEndOf(bar);
    }
}
