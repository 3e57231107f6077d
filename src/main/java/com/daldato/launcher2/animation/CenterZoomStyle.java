/*
 * Scales the page about its centre by 1 + p, fades it by |p|, and slides it one page length per
 * unit of p along the scroll axis. The overlay pass does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CenterZoomStyle extends ScreenTransition {

    CenterZoomStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float canvasHeight = view.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();

        t.setAlpha(1.0f - Math.abs(p));
        // p = -0.5 halves the page and p = 0.5 makes it 1.5 times as large. At p = -1 the scale
        // reaches zero, and so does the alpha.
        matrix.preScale(1.0f + p, 1.0f + p);
        // Coming after preScale, this puts the centre at the origin before scaling. The
        // postTranslate below moves it back and adds the slide of page size times p.
        matrix.preTranslate(-canvasWidth / 2, -canvasHeight / 2);

        if (horizontal) {
            matrix.postTranslate(canvasWidth * p + canvasWidth / 2, canvasHeight / 2);
        } else {
            matrix.postTranslate(canvasWidth / 2, canvasHeight * p + canvasHeight / 2);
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
