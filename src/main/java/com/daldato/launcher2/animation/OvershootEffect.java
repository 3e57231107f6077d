/*
 * Changes only the timing of a screen change. Both transform hooks return false, so views are
 * drawn without a transform, and the effect's own contribution is an overshooting interpolator.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

final class OvershootEffect extends ScreenTransition {
    OvershootEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    /**
     * Builds a new interpolator on each call. It runs past the end value and settles back, and the
     * tension of 1.8 sets how far it overshoots.
     */
    @Override
    public Interpolator getInterpolator() {
        return new OvershootInterpolator(1.8f);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }
}
