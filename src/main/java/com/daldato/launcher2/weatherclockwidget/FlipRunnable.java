package com.daldato.launcher2.weatherclockwidget;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The second half of a card flip: with the card edge-on, the face is swapped (position 0 shows
 * the front, 1 the back) and the container turns the rest of the way back to flat.
 */
class FlipRunnable implements Runnable {

    final CardFlipper flipper;
    final int position;

    FlipRunnable(CardFlipper flipper, int position) {
        this.flipper = flipper;
        this.position = position;
    }

    public void run() {
        float width = flipper.container.getWidth() / 2.0F;
        float height = flipper.container.getHeight() / 2.0F;
        FlipAnimation flip;
        if (position == 0) {
            flipper.backView.setVisibility(View.GONE);
            flipper.frontView.setVisibility(View.VISIBLE);
            flipper.frontView.requestFocus();
            flip = new FlipAnimation(-90, 0, width, height, 150, false);
        } else {
            flipper.frontView.setVisibility(View.GONE);
            flipper.backView.setVisibility(View.VISIBLE);
            flipper.backView.requestFocus();
            flip = new FlipAnimation(90, 0, width, height, 150, false);
        }
        flip.setDuration(flipper.duration);
        flip.setFillAfter(true);
        flip.setInterpolator(new DecelerateInterpolator());
        flip.setAnimationListener(new FlagResetListener(this));
        flipper.container.startAnimation(flip);
    }
}
