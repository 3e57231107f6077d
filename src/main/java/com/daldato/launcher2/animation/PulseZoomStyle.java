/*
 * Fades the page by |p|. For p <= 0 it shrinks the page about its centre, and for p > 0 it
 * enlarges the page from an edge and pushes it along the scroll axis. The overlay pass does
 * nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class PulseZoomStyle extends ScreenTransition {

    PulseZoomStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();

        t.setAlpha(1.0f - Math.abs(p));
        if (p <= 0) {
            // The scale runs from 1 at p = 0 to 0.5 at p = -1, and p = -0.5 gives 0.75. The centre
            // slides p/2 page lengths, which is a quarter length back at p = -0.5.
            float x = 0.5f * (1 + p) + 0.5f;
            matrix.preScale(x, x);
            matrix.preTranslate(-canvasWidth / 2, -canvasHeight / 2);
            if (horizontal) {
                matrix.postTranslate(canvasWidth * p / 2 + canvasWidth / 2, canvasHeight / 2);
            } else {
                matrix.postTranslate(canvasWidth / 2, canvasHeight * p / 2 + canvasHeight / 2);
            }
        } else {
            // The scale grows quickly: p = 0.5 gives 2.5 and p = 1 gives 4.
            float x = 1 + 3 * p;
            matrix.preScale(x, x);
            if (horizontal) {
                // The pivot is the middle of the left or top edge, so the page grows away from
                // that edge. The whole page then moves 2p lengths, which is one full length at p =
                // 0.5.
                matrix.preTranslate(0, -canvasHeight / 2);
                matrix.postTranslate(canvasWidth * (2 * p), canvasHeight / 2);
            } else {
                matrix.preTranslate(-canvasWidth / 2, 0);
                matrix.postTranslate(canvasWidth / 2, canvasHeight * (2 * p));
            }
        }
        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        return false;
    }

}
