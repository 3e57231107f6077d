/*
 * Fades the screen view linearly and, through a Camera, moves it in depth and turns it by 30
 * degrees per unit of percentage. It then shifts the turned result along the scroll axis by its
 * own size times percentage. The axes swap between horizontal and vertical scrolling, and the
 * inner hook does nothing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class LeftPageEffect extends ScreenTransition {
    LeftPageEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        float childWidth = view.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        float childHeight = view.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();

        // For example, percentage 0.6 or -0.6 gives alpha 0.4.
        t.setAlpha(1.0f - Math.abs(percentage));

        camera.save();
        if (isScrollingToRight) {
            // Horizontally, the x shift grows with |percentage|, reaching a third of half the
            // width at 1. The depth is -childWidth/2*percentage, so it changes sign with
            // direction. At 0.6 this gives depth -0.3*childWidth and a turn of -18 degrees about
            // Y.
            camera.translate(-childWidth / 2 * Math.abs(percentage) / 3, childHeight / 2,
                    -childWidth / 2 * percentage);
            camera.rotateY(-30f * percentage);
        } else {
            // The vertical case mirrors this with x and y swapped: depth uses the height, and the
            // turn is about X with the positive sign.
            camera.translate(-childWidth / 2, childHeight / 2 * Math.abs(percentage) / 3,
                    -childHeight / 2 * percentage);
            camera.rotateX(30f * percentage);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Applied after the camera matrix, this shifts the turned view by its size times
        // percentage along the scroll axis and by half its size across it.
        if (isScrollingToRight) {
            matrix.postTranslate(childWidth * percentage, childHeight / 2);
        } else {
            matrix.postTranslate(childWidth / 2, childHeight * percentage);
        }

        // TYPE_BOTH because both alpha and matrix were set.
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }


    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }
}
