/*
 * Hides the grid's retry button and starts the animated loading icon.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.daldato.launcher2.R;

class GridAnimationRunnable implements Runnable {
    final DXHotGridView gridView;

    GridAnimationRunnable(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.retryButton.setVisibility(View.INVISIBLE);
        gridView.loadingIcon.setBackgroundResource(R.drawable.loading_icon_animate);
        // The cast requires loading_icon_animate to produce an AnimationDrawable. The instance is
        // stored on the grid view so its other code can reach it.
        gridView.loadingAnimation = (AnimationDrawable) gridView.loadingIcon.getBackground();
        gridView.runAnimation(gridView.loadingAnimation);
    }
}
