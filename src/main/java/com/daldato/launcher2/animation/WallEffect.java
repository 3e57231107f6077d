/*
 * Tilts each whole screen and pushes it in depth about its centre. The effect is strongest halfway
 * through a scroll and flat at both ends, and items are left alone.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class WallEffect extends ScreenTransition {

    WallEffect(int id, int nameResId, String name, String info) {
        super(id, nameResId, name, info);
    }

    @Override
    public boolean applyInnerTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        return false;
    }

    @Override
    public boolean applyTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth() - (isH ? 0 : margin);
        float height = view.getMeasuredHeight() - (isH ? margin : 0);

        Matrix matrix = t.getMatrix();

        // Fold percentage into [-0.5, 0].
        if (percentage > 0.0f) percentage -= 1.0f;
        // For example, 0.3 becomes -0.7 and then -0.3, 0.8 becomes -0.2, and -0.7 becomes -0.3, so
        // the effect peaks at |percentage| 0.5.
        if (percentage <= -0.5f) percentage = -(percentage + 1.0f);

        camera.save();

        if (isH) {
            // The depth uses width on both axes. At the peak the camera moves by width / 4 and
            // turns 15 degrees, about X when horizontal and about Y when vertical.
            camera.translate(0.0f, 0.0f, -width * percentage / 2.0f);
            camera.rotateX(percentage * -30.0f);
        } else {
            camera.translate(0.0f, 0.0f, -width * Math.abs(percentage) / 2.0f);
            camera.rotateY(Math.abs(percentage) * 30.0f);
        }
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-width / 2.0f, -height / 2.0f);
        matrix.postTranslate(width / 2.0f, height / 2.0f);

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }
}
