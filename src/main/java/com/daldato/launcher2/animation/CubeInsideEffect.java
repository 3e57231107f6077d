/*
 * Turns each screen view about its own centre by up to 90 degrees, building the 3D matrix with a
 * Camera. The turn is around Y when isScrollingToRight is true and around X otherwise. isCube
 * reports true for this effect, and the inner hook does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CubeInsideEffect extends ScreenTransition {
    CubeInsideEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean isCube() {
        return true;
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        // overScrollX is subtracted from the width when isScrollingToRight is false and from the
        // height when it is true.
        float childWidth = view.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        float childHeight = view.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();

        // save and restore bracket the rotation so the Camera passed in is left as it was for the
        // next call.
        camera.save();
        if (isScrollingToRight) {
            camera.rotateY(90f * percentage);
        } else {
            camera.rotateX(-90f * percentage);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Pre- and post-translating by half the size moves the pivot from the top-left corner to
        // the centre; for example, percentage 0.5 gives a 45 degree turn about the middle.
        matrix.preTranslate(-childWidth / 2, -childHeight / 2);
        matrix.postTranslate(childWidth / 2, childHeight / 2);

        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }
}
