/*
 * Scales each page by 1 - |position| along x when wrap is set and along y otherwise. Pages at
 * negative positions keep their left or top edge in place, and positive ones their right or bottom
 * edge.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Squeezes each page along the scroll axis by its distance from the centre. There is no curl pass.
 */
final class SqueezeTransition extends ScreenTransition {

    SqueezeTransition(int id, int icId, String name, String shortName) {
        super(id, icId, name, shortName);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View child, Transformation t, Camera camera,
            float normalizedPosition, int dimension, float iur, boolean wrap) {
        final float width = child.getMeasuredWidth() - (wrap ? 0 : iur);
        final float height = child.getMeasuredHeight() - (wrap ? iur : 0);
        final Matrix matrix = t.getMatrix();
        // Positions 0.25 and -0.25 both give 0.75.
        float stretch = normalizedPosition < 0 ? 1 + normalizedPosition : 1 - normalizedPosition;
        if (normalizedPosition < 0) {
            matrix.preScale(wrap ? stretch : 1, wrap ? 1 : stretch);
        } else if (normalizedPosition > 0) {
            // The scale applies first and then the shift, so x' = stretch * x + width * position
            // keeps the far edge fixed: width 400 at 0.25 spans 100 to 400. Position 0 takes
            // neither branch and stays unscaled.
            float offset = wrap ? width * normalizedPosition : height * normalizedPosition;
            float wShift = wrap ? offset : 0;
            float hShift = wrap ? 0 : offset;
            matrix.preTranslate(wShift, hShift);
            matrix.preScale(wrap ? stretch : 1, wrap ? 1 : stretch);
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
