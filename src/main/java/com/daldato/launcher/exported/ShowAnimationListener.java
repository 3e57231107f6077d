package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DeskTopBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The home screen's trash bar is shown: it takes touches. */
public class ShowAnimationListener extends AnimatorListenerAdapter {
    private final DeskTopBar bar;

    public ShowAnimationListener(DeskTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.setEnabled(true);
    }
}
