/*
 * Fades the page by |p| and pushes it across the scroll axis, down for horizontal scrolling and
 * right for vertical. The overlay pass does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class FadeSlideInStyle extends ScreenTransition {

    FadeSlideInStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();

        t.setAlpha(1.0f - Math.abs(p));
        // Only |p| is used, so both scroll directions move the page the same way. p = ±0.5 shifts
        // it by half the cross-axis size, which is the size with offset subtracted.
        if (horizontal) {
            matrix.postTranslate(0, canvasHeight * Math.abs(p));
        } else {
            matrix.postTranslate(canvasWidth * Math.abs(p), 0);
        }
        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        return false;
    }

}
