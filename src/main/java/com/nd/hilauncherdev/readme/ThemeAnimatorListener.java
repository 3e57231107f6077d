package com.nd.hilauncherdev.readme;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** A theme preview shows as its slide starts; the last one's end tells the page's callback. */
class ThemeAnimatorListener extends AnimatorListenerAdapter {

    final DxUserGuidePageTheme page;
    private final int index;

    ThemeAnimatorListener(DxUserGuidePageTheme page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        page.views[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (index == page.views.length - 1 && page.listener != null) {
            page.listener.onAnimationEnd();
        }
    }
}
