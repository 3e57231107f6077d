/*
 * Fades, slides and turns the page by up to 45 degrees as the progress p moves away from zero, and
 * leaves the overlay pass untouched. The camera is translated and rotated, and its matrix is
 * centred on the page. TYPE_BOTH makes the alpha apply as well as the matrix.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CameraTurnStyle extends ScreenTransition {

    CameraTurnStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        boolean transformed = false;
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();

        // At p = 0 nothing is set and false is returned, so a page at rest keeps t exactly as
        // given.
        if (p != 0) {
            t.setAlpha(1.0f - Math.abs(p));
            c.save();
            if (horizontal) {
                // With p = 0.5 the camera shifts half a length along the axis and turns 22.5
                // degrees, and alpha is 0.5. The vertical branch negates both the translation and
                // the angle.
                c.translate(canvasWidth * p, 0, 0);
                c.rotateY(45 * p);
            } else {
                c.translate(0, -canvasHeight * p, 0);
                c.rotateX(-45 * p);
            }
            c.getMatrix(matrix);
            c.restore();
            // Centring the camera matrix makes the turn pivot on the page's middle rather than its
            // top-left corner.
            matrix.preTranslate(-canvasWidth / 2, -canvasHeight / 2);
            matrix.postTranslate(canvasWidth / 2, canvasHeight / 2);
            t.setTransformationType(Transformation.TYPE_BOTH);
            transformed = true;
        }
        return transformed;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        return false;
    }

}
