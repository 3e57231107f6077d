/*
 * Swings the page about one of its edges by up to 75 degrees while shrinking it, both driven by
 * the progress p. The overlay pass leaves views alone. The Camera gives the rotation and a scale
 * is added to the same matrix. The sign of p chooses which edge is the pivot.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CameraFlipStyle extends ScreenTransition {

    CameraFlipStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        // offset is subtracted only from the dimension across the scroll axis, so for horizontal
        // scrolling the width stays whole and the height shrinks.
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();

        c.save();
        // p = ±1 gives ±75 degrees, and the vertical branch negates the angle.
        float degree = p * 75;
        if (horizontal) {
            c.rotateY(degree);
        } else {
            c.rotateX(-degree);
        }
        c.getMatrix(matrix);
        c.restore();

        // The scale falls linearly from 1 at p = 0 to 0.5 at |p| = 1, so |p| = 0.5 gives 0.75.
        float x = 0.5f * (1 - Math.abs(p)) + 0.5f;
        matrix.preScale(x, x);
        // Negative p pivots on the left or top edge, at the middle of the other axis. Zero or
        // positive p pivots on the right or bottom edge. Rotation and scale both happen about that
        // point.
        if (p < 0) {
            if (horizontal) {
                matrix.preTranslate(0, -canvasHeight / 2);
                matrix.postTranslate(0, canvasHeight / 2);
            } else {
                matrix.preTranslate(-canvasWidth / 2, 0);
                matrix.postTranslate(canvasWidth / 2, 0);
            }
        } else {
            if (horizontal) {
                matrix.preTranslate(-canvasWidth, -canvasHeight / 2);
                matrix.postTranslate(canvasWidth, canvasHeight / 2);
            } else {
                matrix.preTranslate(-canvasWidth / 2, -canvasHeight);
                matrix.postTranslate(canvasWidth / 2, canvasHeight);
            }
        }
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        // Returns false because this style does no per-view overlay work.
        return false;
    }

}
