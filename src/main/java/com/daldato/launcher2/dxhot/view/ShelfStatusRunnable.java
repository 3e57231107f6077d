package com.daldato.launcher2.dxhot.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * The shelf's status icon: while loading it spins the loading animation and hides the retry
 * button; after a failure it stops the animation and offers the retry button.
 */
class ShelfStatusRunnable implements Runnable {

    private final DXHotShelfView shelfView;
    private final boolean failed;

    ShelfStatusRunnable(DXHotShelfView shelfView, boolean failed) {
        this.shelfView = shelfView;
        this.failed = failed;
    }

    @Override
    public void run() {
        Drawable background = shelfView.loadingIcon.getBackground();
        if (background instanceof AnimationDrawable) {
            shelfView.loadingAnimation = (AnimationDrawable) background;
        }
        if (failed) {
            shelfView.stopDrawableAnimation(shelfView.loadingAnimation);
            shelfView.showRetryButton();
        } else {
            shelfView.actionButton.setVisibility(android.view.View.GONE);
            shelfView.startDrawableAnimation(shelfView.loadingAnimation);
        }
    }
}
