/*
 * Stair-step screen effect: the screen on the negative side shrinks and the one on the positive
 * side grows, each scaled about a fixed edge. Items get no transform.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class StairsDownRightEffect extends ScreenTransition {

    StairsDownRightEffect(int id, int nameResId, String name, String info) {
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

        if (percentage < 0) {
            // s falls from 1 at 0 to 0.6 at -1, anchored at the left-middle point when horizontal
            // or the top-centre point when vertical.
            float s = 0.6f + 0.4f * (1 +  percentage);
            matrix.preScale(s, s);
            if (isH) {
                matrix.preTranslate(0, -height / 2);
                matrix.postTranslate(0, height / 2);
            } else {
                matrix.preTranslate(-width / 2, 0);
                matrix.postTranslate(width / 2, 0);
            }
        } else {
            // s grows from 1 at 0 to 1.2 at 1. It is always anchored at the right-middle point,
            // even for vertical scrolling.
            float s = 1 + 0.2f * percentage;
            matrix.preScale(s, s);
            matrix.preTranslate(-width, -height / 2);
            matrix.postTranslate(width, height / 2);
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }
}
