/*
 * Turns each page about one of its edges with a Camera, by 90 degrees per unit of position: about
 * the y axis when wrap is set and the x axis otherwise. There is no curl pass and no fade state.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class FlipTransition extends ScreenTransition {

    FlipTransition(int id, int icId, String name, String shortName) {
        super(id, icId, name, shortName);
    }

    @Override
    public boolean usesCamera() {
        return true;
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View child, Transformation t, Camera camera,
            float normalizedPosition, int dimension, float iur, boolean wrap) {
        final float width = child.getMeasuredWidth() - (wrap ? 0 : iur);
        final float height = child.getMeasuredHeight() - (wrap ? iur : 0);
        Matrix matrix = t.getMatrix();

        // save and restore return the camera to its prior state once its matrix has been copied
        // into the transformation.
        camera.save();
        if (wrap) {
            camera.rotateY(-90 * normalizedPosition);
        } else {
            camera.rotateX(90 * normalizedPosition);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Translating by -pivot before and +pivot after makes the turn happen about that pivot.
        // Negative positions hinge on the left edge, or the top edge without wrap; others hinge on
        // the right or bottom edge. Example: with wrap, position 0.5 turns -45 degrees about the
        // right edge's midpoint.
        if (normalizedPosition < 0) {
            if (wrap) {
                matrix.preTranslate(0, -height / 2);
                matrix.postTranslate(0, height / 2);
            } else {
                matrix.preTranslate(-width / 2, 0);
                matrix.postTranslate(width / 2, 0);
            }
        } else {
            if (wrap) {
                matrix.preTranslate(-width, -height / 2);
                matrix.postTranslate(width, height / 2);
            } else {
                matrix.preTranslate(-width / 2, -height);
                matrix.postTranslate(width / 2, height);
            }
        }
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean applyCurl(ViewGroup parent, View child, Transformation t, Camera camera,
            float normalizedPosition, int dimension, float iur, boolean wrap) {
        return false;
    }

}
