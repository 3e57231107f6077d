package com.daldato.launcher.exported;

import android.view.animation.Animation;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/** The drawer's folder strip slid away: it is hidden and emptied. */
public class HideAnimationListener implements Animation.AnimationListener {
    private final DrawerFolderBottomBar bar;

    public HideAnimationListener(DrawerFolderBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DrawerFolderBottomBar.invokeHideImmediately(bar);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
