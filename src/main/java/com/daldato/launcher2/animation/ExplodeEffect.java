/*
 * Scatters the items of the screen whose number equals moveDirection: each one is pushed back in
 * depth, spun and shifted by amounts taken from per-cell random tables in TransformRegistry.
 * Meanwhile the screens themselves slide with the scroll and cross-fade. The tables are filled on
 * the first applyInnerTransform call that finds randomOffsetX null, and the static values are then
 * reused by later calls.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.workspace.ItemInfo;

final class ExplodeEffect extends ScreenTransition {

    ExplodeEffect(int id, int nameResId, String name, String info) {
        super(id, nameResId, name, info);
    }

    @Override
    public boolean applyInnerTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();
        float groupWidth = group.getMeasuredWidth() - (isH ? 0 : margin);
        float groupHeight = group.getMeasuredHeight() - (isH ? margin : 0);

        Matrix matrix = t.getMatrix();

        ItemInfo item = (ItemInfo) view.getTag();
        int count = group.getChildCount();
        if (count == 0)
            return false;

        // Empty groups, and items whose screen differs from moveDirection, get no transform.
        if (item.screen != moveDirection)
            return false;

        if (TransformRegistry.randomOffsetX == null) {
            TransformRegistry.initRandomValues(groupWidth, groupHeight, isH);
        }

        // The table index assumes four columns: cell (2,1) maps to 6.
        int index = item.cellX + item.cellY * 4; // 4x4
        camera.save();
        camera.translate(0, 0, -Math.abs(percentage) * TransformRegistry.randomDistance[index]);
        camera.rotateX(Math.abs(percentage) * TransformRegistry.randomRotationX[index]);
        camera.rotateY(Math.abs(percentage) * TransformRegistry.randomRotationY[index]);
        camera.rotateZ(Math.abs(percentage) * TransformRegistry.randomRotationZ[index]);

        camera.getMatrix(matrix);
        camera.restore();

        // The shrink grows with depth. With a random distance of 0.3 groupWidth and |percentage|
        // 1, s is 1 - 0.3 * 2 / 3 = 0.8.
        float s =
                1 - Math.abs(percentage) * TransformRegistry.randomDistance[index] / groupWidth * 2 / 3;
        matrix.preScale(s, s);
        // The scale is applied inside the centre translations, so the item shrinks about its
        // middle before the random offset is added.
        matrix.preTranslate(-width / 2, -height / 2);
        matrix.postTranslate(width / 2 + Math.abs(percentage)
                * TransformRegistry.randomOffsetX[index], height / 2 + Math.abs(percentage)
                * TransformRegistry.randomOffsetY[index]);

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }

    @Override
    public boolean applyTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth() - (isH ? 0 : margin);
        float height = view.getMeasuredHeight() - (isH ? margin : 0);

        Matrix matrix = t.getMatrix();

        int index = group.indexOfChild(view);
        // The screen whose child index equals moveDirection stays opaque until |percentage| 0.5
        // and then fades, reaching 0.5 at 0.75 and 0 at 1.
        if (index == moveDirection) { // to screen
            if (Math.abs(percentage) >= 0.5f) {
                t.setAlpha(1.0f - (Math.abs(percentage) - 0.5f) * 2);
            } else {
                t.setAlpha(1.0f);
            }
        } else { // from screen
            // The other screen fades first: alpha is 1 at 0, 0.5 at 0.25 and 0 from 0.5 on.
            if (Math.abs(percentage) >= 0.5f) {
                t.setAlpha(0);
            } else {
                t.setAlpha((0.5f - Math.abs(percentage)) * 2);
            }
        }

        if (isH) {
            matrix.postTranslate(width * percentage, 0);
        } else {
            matrix.postTranslate(0, height * percentage);
        }

        t.setTransformationType(Transformation.TYPE_BOTH);

        return true;
    }
}
