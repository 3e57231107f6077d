/*
 * Turns each screen view by up to 90 degrees with a Camera, using the opposite sign to
 * CubeInsideEffect. The pivot sits on one edge of the view, chosen by the sign of percentage and
 * the scroll direction. The inner hook does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CubeOutsideEffect extends ScreenTransition {
    CubeOutsideEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        // overScrollX reduces the width when isScrollingToRight is false and the height when it is
        // true, as in the other effects.
        float childWidth = view.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        float childHeight = view.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();

        camera.save();
        if (isScrollingToRight) {
            // Horizontal scrolling turns around Y by -90*percentage, so 0.5 gives -45 degrees;
            // vertical scrolling turns around X with the positive sign.
            camera.rotateY(-90f * percentage);
        } else {
            camera.rotateX(90f * percentage);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Negative percentage pivots on the left edge at mid-height (horizontal) or the top edge
        // at mid-width (vertical). Zero and positive values pivot on the right edge or the bottom
        // edge instead.
        if (percentage < 0) {
            if (isScrollingToRight) {
                matrix.preTranslate(0, -childHeight / 2);
                matrix.postTranslate(0, childHeight / 2);
            } else {
                matrix.preTranslate(-childWidth / 2, 0);
                matrix.postTranslate(childWidth / 2, 0);
            }
        } else {
            if (isScrollingToRight) {
                matrix.preTranslate(-childWidth, -childHeight / 2);
                matrix.postTranslate(childWidth, childHeight / 2);
            } else {
                matrix.preTranslate(-childWidth / 2, -childHeight);
                matrix.postTranslate(childWidth / 2, childHeight);
            }
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }
}
