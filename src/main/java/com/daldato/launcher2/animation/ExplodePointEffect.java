/*
 * Two hooks work together. applyTransform slides each whole screen view along the scroll axis and
 * cross-fades it, with different timing for the view whose child index equals screen.
 * applyInnerTransform acts on items whose tag's screen equals screen. Each such item is pushed
 * back along the camera's z axis and tilted relative to one random grid cell kept in
 * TransformRegistry. That cell is created lazily on first use and is shared by every item until
 * initRandomValues runs again.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.workspace.ItemInfo;

final class ExplodePointEffect extends ScreenTransition {
    ExplodePointEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        final float scrollProgress = percentage;
        float childWidth = view.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        float childHeight = view.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();


        // The view at index screen stays opaque for the first half of the travel and then fades
        // linearly, for example to alpha 0.5 at |progress| 0.75.
        if (cellLayout.indexOfChild(view) == screen) {
            if (Math.abs(scrollProgress) >= 0.5f) {
                // final one, fade it out
                final float fadeProgress = Math.abs(scrollProgress) - 0.5f;
                t.setAlpha(1.0f - 2 * fadeProgress);
            } else {
                t.setAlpha(1.0f);
            }
        } else {
            // Every other view fades in the reverse way: alpha 0.6 at |progress| 0.2, and fully
            // hidden from 0.5 onward.
            if (Math.abs(scrollProgress) >= 0.5f) {
                // final one, fade it out
                t.setAlpha(0.0f);
            } else {
                // calculate the inverted progress
                final float fadeProgress = 0.5f - Math.abs(scrollProgress);
                t.setAlpha(2 * fadeProgress);
            }
        }

        // Slides by the full view size times progress along the scroll axis.
        if (isScrollingToRight) {
            matrix.postTranslate(childWidth * scrollProgress, 0);
        } else {
            matrix.postTranslate(0, childHeight * scrollProgress);
        }


        // TYPE_BOTH so that the alpha and the translation both take effect.
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        final float progress = percentage;
        final float childW = view.getMeasuredWidth();
        final float childH = view.getMeasuredHeight();
        final float clW = cellLayout.getMeasuredWidth() - (isScrollingToRight ? 0 : overScrollX);
        final float clH = cellLayout.getMeasuredHeight() - (isScrollingToRight ? overScrollX : 0);
        final Matrix matrix = t.getMatrix();
        final ItemInfo tag = (ItemInfo) view.getTag();

        // Only items on the screen being transformed are moved; for any other item the method
        // returns false and t is left alone.
        if (!(cellLayout.getChildCount() == 0) &&
            tag.screen == screen) {

            float rx = 0.0f;
            float ry = 0.0f;
            final float half = clW / 2;

            // randomOffsetX serves as the flag for whether the tables exist; randomCell is filled
            // by the same call.
            if (TransformRegistry.randomOffsetX == null) {
                TransformRegistry.initRandomValues(clW, clH, isScrollingToRight);
            }

            int max = 4;

            // Takes the centre of the random cell in a grid of max columns and rows, less half the
            // item. With clW 400, column 1 and childW 80: offsetX = 1.5*100 - 40 = 110.
            float offsetX = ((TransformRegistry.randomCell[0] + 0.5f) * clW / max) - childW / 2;
            float offsetY = ((TransformRegistry.randomCell[1] + 0.5f) * clH / max) - childH / 2;

            // Moves the point into the item's own frame: add the layout's position, subtract the
            // item's, then remove tag.screen whole pages along the scroll axis.
            offsetX += cellLayout.getLeft();
            offsetY += cellLayout.getTop();

            offsetX -= view.getLeft();
            offsetY -= view.getTop();

            if (isScrollingToRight) {
                offsetX -= clW * tag.screen;
            } else {
                offsetY -= clH * tag.screen;
            }

            // Depth comes from a sphere of radius half. With half 200 and offsets 120 and 0,
            // sqrt(40000 - 14400) = 160; points outside the radius get depth 0.
            float distance = half * half - offsetX * offsetX - offsetY * offsetY;

            if (distance > 0) {
                distance = (float) Math.sqrt(distance);
            } else {
                distance = 0.0f;
            }

            // The sign of the tilt depends on which side of the random row the item lies, and its
            // size shrinks with distance: a gap of 1 gives 15*2 = 30 degrees, a gap of 2 gives 15.
            // The inequality check keeps the division away from zero.
            if (TransformRegistry.randomCell[1] != tag.cellY) {
                rx = (TransformRegistry.randomCell[1] - tag.cellY) * 15;
                rx /= Math.abs((TransformRegistry.randomCell[1] - tag.cellY));
                rx *= (3 - Math.abs((TransformRegistry.randomCell[1] - tag.cellY)));
            }

            // The same rule is applied across columns for the Y-axis tilt, using tag.cellX minus
            // the random column.
            if (TransformRegistry.randomCell[0] != tag.cellX){
                ry = (tag.cellX - TransformRegistry.randomCell[0]) * 15;
                ry /= Math.abs((tag.cellX - TransformRegistry.randomCell[0]));
                ry *= (3 - Math.abs((tag.cellX - TransformRegistry.randomCell[0])));
            }

            final float mag = Math.abs(progress);
            final float smallMag;
            // Depth and tilt reach full strength halfway through: |progress| 0.2 gives smallMag
            // 0.4, and any value from 0.5 on gives 1.
            if (mag >= 0.5f) {
                smallMag = 1.0f;
            } else {
                smallMag = 2 * mag;
            }

            camera.save();

            camera.translate(0.0f, 0.0f, -distance * smallMag);
            camera.rotateX(smallMag * rx);
            camera.rotateY(smallMag * ry);

            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-childW / 2, -childH / 2);
            matrix.postTranslate(childW / 2, childH / 2);

            t.setTransformationType(Transformation.TYPE_MATRIX);
            return true;
        }
        return false;
    }
}
