package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DeskTopBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The home screen's trash bar starts hiding: it takes no more touches. */
public class HideAnimationStartListener extends AnimatorListenerAdapter {
    private final DeskTopBar bar;

    public HideAnimationStartListener(DeskTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.setEnabled(false);
    }
}
