/*
 * Runnable that hides the shelf's action button, switches the loading icon to the animated
 * drawable and starts it.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.daldato.launcher2.R;

class ShelfAnimationRunnable implements Runnable {
    final DXHotShelfView shelfView;

    ShelfAnimationRunnable(DXHotShelfView shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public void run() {
        shelfView.actionButton.setVisibility(View.INVISIBLE);
        shelfView.loadingIcon.setBackgroundResource(R.drawable.loading_icon_animate);
        // The cast requires loading_icon_animate to produce an AnimationDrawable; the instance is
        // stored on the shelf view.
        shelfView.loadingAnimation = (AnimationDrawable) shelfView.loadingIcon.getBackground();
        shelfView.startDrawableAnimation(shelfView.loadingAnimation);
    }
}
