/*
 * Ties a flip animation's callbacks to the owning view, so the button is locked and a page is
 * shown when the animation starts, then unlocked when it ends.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.view.animation.Animation;

/**
 * 翻页动画期间禁用“更多”按钮，动画开始时显示下一页
 *
 */
class PageFlipAnimationListener implements Animation.AnimationListener {
    /**
     * The view is reached through this listener at each callback, so the current view state is
     * used.
     */
    final MoreClickListener moreClickListener;

    PageFlipAnimationListener(final MoreClickListener listener) {
        moreClickListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        moreClickListener.view.moreView.setClickable(false);
        // Shows the page with the column count read at start time.
        moreClickListener.view.showPage(2, moreClickListener.view.columnCount);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clicks are restored only here, so a tap during the flip cannot start another one.
        moreClickListener.view.moreView.setClickable(true);
    }
}
