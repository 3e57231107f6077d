package com.nd.hilauncherdev.readme;

import android.view.View;
import android.view.animation.Animation;

/** The view-animation twin of ThemeAnimatorListener. */
class ThemeAnimationListener implements Animation.AnimationListener {

    final DxUserGuidePageTheme page;
    private final int index;

    ThemeAnimationListener(DxUserGuidePageTheme page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        page.views[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (index == page.views.length - 1 && page.listener != null) {
            page.listener.onAnimationEnd();
        }
    }
}
