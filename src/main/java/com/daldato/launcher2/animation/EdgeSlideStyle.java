/*
 * Slides the page along the scroll axis by p page lengths while fading it out by |p|. The overlay
 * pass does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class EdgeSlideStyle extends ScreenTransition {

    EdgeSlideStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();

        // Alpha falls to zero as |p| reaches 1. With p = -0.25 the page is 0.75 opaque and shifted
        // a quarter length left or up.
        t.setAlpha(1.0f - Math.abs(p));
        if (horizontal) {
            matrix.postTranslate(canvasWidth * p, 0);
        } else {
            matrix.postTranslate(0, canvasHeight * p);
        }
        // TYPE_BOTH is needed so the alpha set above is applied along with the matrix.
        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        return false;
    }

}
