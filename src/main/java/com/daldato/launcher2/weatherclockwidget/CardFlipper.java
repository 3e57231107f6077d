/*
 * Runs a half-turn flip animation on a container holding front and back views, toward either the
 * back or the front. Each flip records the target side in showingBack and gives
 * FlipAnimationListener a position; that listener sets animating while the animation runs and
 * posts follow-up work when it ends. setViews must be called before either flip method, because
 * startFlip reads the container's size and animates it.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

public class CardFlipper {
    View frontView;
    View backView;
    ViewGroup container;
    boolean showingBack;
    int duration;
    View callbackView;
    boolean animating;

    public CardFlipper() {
        duration = 300;
    }

    public void setViews(View front, View back, ViewGroup group) {
        frontView = front;
        backView = back;
        container = group;
        container.setPersistentDrawingCache(1);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCallbackView(View callback) {
        callbackView = callback;
    }

    public void flipToFront() {
        showingBack = false;
        startFlip(0, 0, 90);
    }

    public void flipToBack() {
        showingBack = true;
        startFlip(1, 0, -90);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean flag) {
        animating = flag;
    }

    private void startFlip(int position, float from, float to) {
        // Half the container's size, so 400x200 gives 200 and 100; these go to FlipAnimation along
        // with a depth of 150.
        float width = (float)container.getWidth() / 2.0F;
        float height = (float)container.getHeight() / 2.0F;
        float depth = 150;
        FlipAnimation flip = new FlipAnimation(from, to, width, height, depth, true);

        flip.setDuration(duration);
        flip.setFillAfter(true);
        flip.setInterpolator(new AccelerateInterpolator());
        flip.setAnimationListener(new FlipAnimationListener(this, position));
        container.startAnimation(flip);
    }
}
