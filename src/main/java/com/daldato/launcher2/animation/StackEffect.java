/*
 * Shrinks, fades and shifts the screen view only when percentage is positive. At zero and below,
 * the view is left untransformed, and the inner hook does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class StackEffect extends ScreenTransition {
    StackEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        float childWidth = view.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        float childHeight = view.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();
        // Returning false here leaves t untouched for percentage 0 and below, so only one side of
        // the scroll gets the effect.
        if (percentage <= 0) {
            return false;
        }

        t.setAlpha(1.0f - percentage);
        // Scale runs from 1 at percentage 0 down to 0.6 at 1; for example, 0.5 gives scale 0.8 and
        // alpha 0.5.
        float scale = 0.6f + 0.4f * (1.0f - percentage);

        // setScale replaces the matrix and scales about the top-left corner.
        matrix.setScale(scale, scale);

        if (isScrollingToRight) {
            // Along the scroll axis the shift is three times the lost size, and across it half. At
            // scale 0.8 that is 0.6*childWidth horizontally and 0.1*childHeight vertically.
            matrix.postTranslate(childWidth * (1.0f - scale) * 3, childHeight * (1.0f - scale) * 0.5f);
        } else {
            matrix.postTranslate(childWidth * (1.0f - scale) * 0.5f, childHeight * (1.0f - scale) * 3);
        }

        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }
}
