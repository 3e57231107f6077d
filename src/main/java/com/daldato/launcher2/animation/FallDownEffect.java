/*
 * Tips each screen view over by up to 45 degrees around a fixed point. The point is the bottom
 * centre when isScrollingToRight is true and the right edge at mid-height otherwise. The inner
 * hook does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class FallDownEffect extends ScreenTransition {
    FallDownEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        // overScrollX is subtracted from the width when isScrollingToRight is false and from the
        // height when it is true; these sizes place the pivot.
        float childWidth = view.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        float childHeight = view.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();

        // setRotate replaces the whole matrix. Horizontally the angle is -percentage*45, so 0.5
        // gives -22.5 degrees; vertically the sign is reversed.
        if (isScrollingToRight) {
            matrix.setRotate(-percentage * 45f, childWidth / 2, childHeight);
        } else {
            matrix.setRotate(percentage * 45f, childWidth, childHeight / 2);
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
