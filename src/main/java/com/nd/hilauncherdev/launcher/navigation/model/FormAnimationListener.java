package com.nd.hilauncherdev.launcher.navigation.model;

import android.view.animation.Animation;

/** The "more" button takes no taps while the category opens or closes. */
class FormAnimationListener implements Animation.AnimationListener {

    final NavigationSubNavigationFormItem item;

    FormAnimationListener(NavigationSubNavigationFormItem item) {
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        item.moreButton.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.moreButton.setClickable(true);
    }
}
