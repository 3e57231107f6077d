/*
 * Second half of the flip, posted once the first rotation ends and the views are swapped. It turns
 * animatedView from plus or minus 90 degrees back to 0, easing out to mirror the first half's
 * acceleration.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.animation.DecelerateInterpolator;

import com.daldato.launcher2.weatherclockwidget.FlipAnimation;

final class FlipStartRunnable implements Runnable {
    final FlipAnimator controller;
    private final int mPosition;

    public FlipStartRunnable(FlipAnimator parent, int position) {
        this.controller = parent;
        mPosition = position;
    }

    public void run() {
        final float offsetX = controller.frontView.getWidth() / 2.0f;
        final float offsetY = controller.backView.getHeight() / 2.0f;
        FlipAnimation rotation = null;
        // Starts on the side opposite where the first half ended: BACK_TO_FRONT ended at +90 and
        // resumes from -90, and FRONT_TO_BACK ended at -90 and resumes from +90.
        if (mPosition == FlipAnimator.BACK_TO_FRONT) {
            rotation =
                    new FlipAnimation(-90, 0, offsetX, offsetY, 150.0f,
                            false);
        } else {
            rotation =
                    new FlipAnimation(90, 0, offsetX, offsetY, 150.0f,
                            false);
        }

        // Reads controller.duration when it runs, so both halves use the same current value.
        rotation.setDuration(controller.duration);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        controller.animatedView.startAnimation(rotation);
    }
}
