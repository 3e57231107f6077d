/*
 * Slides and fades each whole screen with the scroll while each item flips about its own centre in
 * step with it. All items turn by the same angle at the same time.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class WaveEffect extends ScreenTransition {

    WaveEffect(int id, int nameResId, String name, String info) {
        super(id, nameResId, name, info);
    }

    @Override
    public boolean applyInnerTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();

        Matrix matrix = t.getMatrix();

        camera.save();

        if (isH) {
            // At |percentage| 0.5 each item is edge-on at 90 degrees, and at 1 it has turned 180
            // degrees. The turn is about Y when horizontal and about X when vertical.
            camera.rotateY(percentage * 180.0f);
        } else {
            camera.rotateX(percentage * -180.0f);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // The translations move the rotation pivot from the top-left corner to the item's centre.
        matrix.preTranslate(-width / 2, -height / 2);
        matrix.postTranslate(width / 2, height / 2);

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }

    @Override
    public boolean applyTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth() - (isH ? 0 : margin);
        float height = view.getMeasuredHeight() - (isH ? margin : 0);

        Matrix matrix = t.getMatrix();

        // The screen is opaque at 0, half transparent at |percentage| 0.5 and fully transparent at
        // 1.
        t.setAlpha(1 - Math.abs(percentage));

        if (isH) {
            matrix.postTranslate(width * percentage, 0);
        } else {
            matrix.postTranslate(0, height * percentage);
        }

        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }
}
