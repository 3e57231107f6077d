package com.daldato.launcher2.drawer;

import android.view.animation.Animation;

/** The folder bar's slide-out animation ended: the bar hides and empties. */
class FolderBarSlideOutListener implements Animation.AnimationListener {
    final DrawerFolderBottomBar bar;

    FolderBarSlideOutListener(DrawerFolderBottomBar b) {
        bar = b;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.hideBar();
    }
}
