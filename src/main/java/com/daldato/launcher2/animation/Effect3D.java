/*
 * Screen effect that tilts each whole screen slightly in 3D about the edge facing the scroll and
 * darkens it as it moves away. Items get no transform of their own.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class Effect3D extends ScreenTransition {

    Effect3D(int id, int nameResId, String name, String info) {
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

        camera.save();

        if (isH) {
            // At |percentage| 1 the tilt reaches 10 degrees, about Y for horizontal scrolling and
            // about X for vertical.
            camera.rotateY(percentage * -10.0f);
        } else {
            camera.rotateX(percentage * 10.0f);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Negative percentage pivots on the left-middle (horizontal) or top-centre (vertical)
        // edge; otherwise the pivot is the right-middle or bottom-centre edge.
        if (percentage < 0) {
            if (isH) {
                matrix.preTranslate(0, -height / 2);
                matrix.postTranslate(0, height / 2);
            } else {
                matrix.preTranslate(-width / 2, 0);
                matrix.postTranslate(width / 2, 0);
            }
        } else {
            if (isH) {
                matrix.preTranslate(-width, -height / 2);
                matrix.postTranslate(width, height / 2);
            } else {
                matrix.preTranslate(-width / 2, -height);
                matrix.postTranslate(width / 2, height);
            }
        }

        // 255 / 2 is integer division, giving 127. The hex value is placed in front of six zeros
        // to form the alpha byte of black: at |percentage| 1 this gives 0x7f000000,
        // half-transparent black, and at 0 it gives 0.
        String str = Integer.toHexString((int) (Math.abs(percentage) * (255 / 2)));
        view.setBackgroundColor(Integer.parseInt(str + "000000", 16));

        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }
}
