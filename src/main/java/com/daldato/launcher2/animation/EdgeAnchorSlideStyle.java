/*
 * Moves each item view by a fraction |p| of its distance to an edge of the parent, leaving the
 * page itself untransformed. The sign of p picks which edge is measured. On the cross axis the
 * item is aligned to the parent's centre. The item's screen index shifts the distance by whole
 * page lengths.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.workspace.ItemInfo;

final class EdgeAnchorSlideStyle extends ScreenTransition {

    EdgeAnchorSlideStyle(int id, int labelId, String name, String description) {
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
        final float canvasHeight = view.getMeasuredHeight();
        final float canvasWidth = view.getMeasuredWidth();
        final float parentCanvasWidth = parent.getMeasuredWidth() - (horizontal ? 0 : offset);
        final float parentCanvasHeight = parent.getMeasuredHeight() - (horizontal ? offset : 0);
        final Matrix matrix = t.getMatrix();
        // The view's tag must be an ItemInfo: another type fails the cast, and a null tag fails
        // when screen is read.
        ItemInfo info = (ItemInfo) view.getTag();

        float dx;
        float dy;
        if (horizontal) {
            // For p <= 0 the distance runs between the leading edges (left or top) of item and
            // parent. For positive p it runs between the trailing edges.
            if (p <= 0) {
                dx = parent.getLeft() - view.getLeft();
            } else {
                dx = parent.getRight() - view.getRight();
            }
            // The cross-axis distance brings the item's centre level with the parent's centre.
            dy = parent.getTop() + parentCanvasHeight / 2 - view.getTop() - canvasHeight / 2;
        } else {
            if (p <= 0) {
                dy = parent.getTop() - view.getTop();
            } else {
                dy = parent.getBottom() - view.getBottom();
            }
            dx = parent.getLeft() + parentCanvasWidth / 2 - view.getLeft() - canvasWidth / 2;
        }
        // Subtracts screen page lengths along the scroll axis: with screen 2 and a page width of
        // 480, dx drops by 960.
        if (horizontal) {
            dx -= parentCanvasWidth * info.screen;
        } else {
            dy -= info.screen * parentCanvasHeight;
        }

        // The distance is multiplied by -|p|, so there is no shift at rest and the full negated
        // distance at |p| = 1. At |p| = 0.5 a dx of -100 becomes a shift of +50.
        matrix.postTranslate(dx * -Math.abs(p), dy * -Math.abs(p));
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

}
