/*
 * Leaves the page's own transform as given and does all its work in applyOverlayTransform, which
 * splits |p| at 0.5. In the first half the item travels to the parent's centre. In the second half
 * the cross-axis offset runs back to zero while the scroll-axis offset keeps growing.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.workspace.ItemInfo;

/**
 * Moves each item towards the centre of the screen and back, shrinking items
 * that span more than one cell.
 */
final class WorkspaceTileZoomStyle extends ScreenTransition {

    WorkspaceTileZoomStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        return true;
    }

    @Override
    public boolean applyOverlayTransform(ViewGroup parent, View view,
            Transformation t, Camera c, float p, int delta, float offset, boolean horizontal) {
        final float canvasWidth = view.getMeasuredWidth();
        final float canvasHeight = view.getMeasuredHeight();
        final float parentCanvasWidth = parent.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float parentCanvasHeight = parent.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();
        // A scale of 0 marks a single-cell item, which is never resized.
        float scale = 0.0f;
        ItemInfo info = (ItemInfo) view.getTag();

        // dx and dy point from the item's centre to the parent's centre, less screen page lengths
        // along the scroll axis. The view's tag must be an ItemInfo.
        final float dx = parent.getLeft() + parentCanvasWidth / 2 - view.getLeft()
                - canvasWidth / 2 - (horizontal ? parentCanvasWidth * info.screen : 0);
        final float dy = parent.getTop() + parentCanvasHeight / 2 - view.getTop()
                - canvasHeight / 2 - (horizontal ? 0 : info.screen * parentCanvasHeight);
        if ((info.spanX > 1) || (info.spanY > 1)) {
            // A 2 by 3 item gets 1/3, the reciprocal of its larger span.
            scale = 1.0f / Math.max(info.spanX, info.spanY);
        }

        if (Math.abs(p) <= 0.5) {
            if (scale != 0) {
                // x goes from 1 at p = 0 to scale at |p| = 0.5, and the scaling pivots on the
                // item's centre. With scale 0.5 and |p| = 0.25, x = 0.75.
                float x = (scale - 1) * Math.abs(p) * 2 + 1;
                matrix.preScale(x, x);
                matrix.preTranslate(-canvasWidth / 2, -canvasHeight / 2);
                matrix.postTranslate(canvasWidth / 2, canvasHeight / 2);
            }
            // At |p| = 0.5 the shift equals the full distance, so the item's centre lands on the
            // target.
            matrix.postTranslate(Math.abs(p) * 2 * dx, Math.abs(p) * 2 * dy);
        } else {
            if (scale != 0) {
                // Mirrors the first half, so x returns to 1 at |p| = 1.
                float x = (scale - 1) * (1 - Math.abs(p)) * 2 + 1;
                matrix.preScale(x, x);
                matrix.preTranslate(-canvasWidth / 2, -canvasHeight / 2);
                matrix.postTranslate(canvasWidth / 2, canvasHeight / 2);
            }
            // Along the scroll axis the shift keeps growing to twice the distance, while across it
            // falls back to zero. Horizontally, with dx = 100, dy = -40 and |p| = 0.75, the shift
            // is (150, -20).
            if (horizontal) {
                matrix.postTranslate(Math.abs(p) * 2 * dx, (1 - Math.abs(p)) * 2 * dy);
            } else {
                matrix.postTranslate((1 - Math.abs(p)) * 2 * dx, Math.abs(p) * 2 * dy);
            }
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

}
