/*
 * Fades the page and moves it diagonally by p times both its width and height, whichever way the
 * screen scrolls. The overlay pass does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class DiagonalSlideStyle extends ScreenTransition {

    DiagonalSlideStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();
        t.setAlpha(1.0f - Math.abs(p));
        // With p = 0.5 the page moves half its width right and half its height down at alpha 0.5,
        // and negative p moves it up and left. offset is removed only from the dimension across
        // the scroll axis.
        matrix.postTranslate(canvasWidth * p, canvasHeight * p);
        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        return false;
    }

}
