/*
 * Rotates the view passed to applyOverlayTransform about its own centre by an angle that follows
 * the progress p, while applyTransform leaves the page as it is. The Camera makes the rotation,
 * its matrix is copied into the Transformation, and centre translations wrap it so the view pivots
 * on its middle.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CameraFlipHalfStyle extends ScreenTransition {

    CameraFlipHalfStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        // Reports success without touching t, so the page itself is drawn untransformed.
        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth();
        final float canvasHeight = view.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();

        c.save();
        // The angle grows linearly with p: p = 0.5 gives 90 degrees, which leaves the view
        // edge-on, and p = 1 gives a half turn.
        float degree = p * 180;
        if (horizontal) {
            c.rotateY(-degree);
        } else {
            c.rotateX(degree);
        }
        // The camera is saved before the rotation and restored after its matrix is copied, so a
        // shared Camera does not build up rotations across calls.
        c.getMatrix(matrix);
        c.restore();

        // The centre is moved to the origin first and back afterwards, so the rotation pivots on
        // the view's middle. The full measured size is used here, without subtracting offset.
        matrix.preTranslate(-canvasWidth / 2, -canvasHeight / 2);
        matrix.postTranslate(canvasWidth / 2, canvasHeight / 2);

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }

}
