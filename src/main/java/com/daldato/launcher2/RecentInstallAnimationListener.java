/*
 * Animation listener that shows launcher.recentIndicator when an animation on a
 * RecentInstallFolder ends. The start and repeat callbacks do nothing.
 */
package com.daldato.launcher2;

import android.view.View;
import android.view.animation.Animation;

import com.daldato.launcher2.folder.RecentInstallFolder;

class RecentInstallAnimationListener implements Animation.AnimationListener {
    final Launcher launcher;
    final View view;

    RecentInstallAnimationListener(Launcher _launcher, View _view) {
        launcher = _launcher;
        view = _view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Other view types leave the indicator alone, and a null indicator is skipped.
        if (view instanceof RecentInstallFolder) {
            if (launcher.recentIndicator != null) {
                launcher.recentIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
