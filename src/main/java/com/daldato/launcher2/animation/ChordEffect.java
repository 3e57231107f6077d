/*
 * Screen-change effect that slides each whole screen with the scroll and flips the item views on
 * it one grid column (horizontal) or row (vertical) at a time. applyTransform moves the screen by
 * its size times percentage. applyInnerTransform reads the view's ItemInfo tag and, from the
 * item's cell and the sign of percentage, decides whether that item is mid-flip, fully shown or
 * hidden.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.workspace.ItemInfo;

final class ChordEffect extends ScreenTransition {

    ChordEffect(int id, int nameResId, String name, String info) {
        super(id, nameResId, name, info);
    }

    @Override
    public boolean applyInnerTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();

        Matrix matrix = t.getMatrix();

        boolean inOrOut = false; // default is out
        ItemInfo info = (ItemInfo) view.getTag();
        // Items whose screen equals moveDirection start flipping as |percentage| passes a per-cell
        // threshold. Going negative, cellX 0 starts at 0.125 and cellX 3 at 0.5; going positive
        // the order reverses, so cellX 3 starts first.
        if (info.screen == moveDirection) {
            if (isH) {
                if ((percentage <= 0 && (info.cellX + 1) / 8.0f <= -percentage) || (percentage >= 0 && (4 - info.cellX) / 8.0f <= percentage)) {
                    inOrOut = true;
                } else {
                    t.setAlpha(1.0f);
                }
            } else {
                if ((percentage <= 0 && (info.cellY + 1) / 8.0f <= -percentage) || (percentage >= 0 && (4 - info.cellY) / 8.0f <= percentage)) {
                    inOrOut = true;
                } else {
                    t.setAlpha(1.0f);
                }
            }
        } else {
            // On other screens the test uses 1 minus |percentage|, so items stay flipped only
            // early in the scroll. At percentage 0.6, cellX 0 passes (0.125 <= 0.4), but cellX 3
            // fails (0.5 <= 0.4) and is hidden with alpha 0.
            if (isH) {
                if ((percentage >= 0 && (info.cellX + 1) / 8.0f <= 1.0f - percentage) || (percentage <= 0 && (4 - info.cellX) / 8.0f <= 1.0f + percentage)) {
                    inOrOut = true;
                } else {
                    t.setAlpha(0.0f);
                }
            } else {
                if ((percentage >= 0 && (info.cellY + 1) / 8.0f <= 1.0f - percentage) || (percentage <= 0 && (4 - info.cellY) / 8.0f <= 1.0f + percentage)) {
                    inOrOut = true;
                } else {
                    t.setAlpha(0.0f);
                }
            }
        }

        if (inOrOut) {
            // A flipping item fades with |percentage| and turns up to 180 degrees about its own
            // centre. The pre and post translations move the camera pivot from the top-left corner
            // to the middle.
            t.setAlpha(1.0f - Math.abs(percentage));
            camera.save();
            if ( isH) {
                camera.rotateY(percentage * 180.0f);
            } else {
                camera.rotateX(percentage * -180.0f);
            }

            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-width / 2, -height / 2);
            matrix.postTranslate(width / 2, height / 2);

            t.setTransformationType(Transformation.TYPE_BOTH);
        } else {
            // Items that are not flipping get only alpha, so the untouched matrix is ignored.
            t.setTransformationType(Transformation.TYPE_ALPHA);
        }
        return true;
    }

    @Override
    public boolean applyTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth() - (isH ? 0 : margin);
        float height = view.getMeasuredHeight() - (isH ? margin : 0);

        Matrix matrix = t.getMatrix();

        if (isH) {
            matrix.postTranslate(width * percentage, 0);
        } else {
            matrix.postTranslate(0, height * percentage);
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }
}
