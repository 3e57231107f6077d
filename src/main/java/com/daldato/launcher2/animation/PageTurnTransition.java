/*
 * Maps each child onto a perspective cylinder whose radius shrinks toward the bottom of the page.
 * Rows move vertically in proportion to the page's position, and columns are staggered so
 * alternate rows start from opposite sides. The same 150 ms fade drives it: startIn and startOut
 * set state and startTime, and getProgress, called from applyCurl, advances state to 1 or 0. The
 * curl is blended in only for pages less than half a page from centre.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.FloatMath;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.themewidget.ThemeWidgetShelfView;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.CellPreviewView;
import com.daldato.launcher2.workspace.ItemInfo;

final class PageTurnTransition extends ScreenTransition {
    float[] srcPoints = new float[8];
    float[] dstPoints = new float[8];
    long startTime;
    // 0: off, 1: fully applied, 2: fading in, 3: fading out
    int state = 0;

    PageTurnTransition(int id, int icId, String name, String shortName) {
        super(id, icId, name, shortName);
    }

    @Override
    public boolean isTransitioning() {
        return true;
    }

    @Override
    public void startIn() {
        // The fade-in restarts only from off or fading out; in any other state the running timer
        // is kept.
        switch (state) {
            case 3:
            case 0:
                state = 2;
                startTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void startOut() {
        // Restarts the countdown at 1 from any state.
        state = 3;
        startTime = System.currentTimeMillis();
    }

    /**
     * Progress is elapsed time / 150 ms, inverted for a fade-out; reaching 1 or 0 also sets state
     * to 1 or 0.
     */
    private float getProgress() {
        final float duration = 150;
        final float lastProgress;
        switch (state) {
            case 2:
                lastProgress = (System.currentTimeMillis() - startTime) / duration;
                if (lastProgress >= 1.0f) {
                    state = 1;
                    return 1.0f;
                }
                return lastProgress;
            case 3:
                lastProgress = 1.0f - (System.currentTimeMillis() - startTime) / duration;
                if (lastProgress <= 0.0f) {
                    state = 0;
                    return 0.0f;
                }
                return lastProgress;
            case 1:
                return 1.0f;
            case 0:
                return 0.0f;
        }
        throw new RuntimeException("invalid value:" + state);
    }

    @Override
    public float getChildOffset(ViewGroup parent, int index, float normalizedPosition) {
        return -Math.abs(normalizedPosition);
    }

    @Override
    public float getChildAngle(ViewGroup parent, View child, float normalizedPosition) {
        // Parent must be a CellLayout, and the tag an ItemInfo or null.
        final int screen = ((CellLayout) parent).getCountX();
        final ItemInfo info = (ItemInfo) child.getTag();
        if (info == null) {
            // views without item info get a fixed value
            return 1;
        }
        if (child instanceof ThemeWidgetShelfView) {
            // shelf widgets get a fixed value
            return 2;
        }

        final int screenWidth = parent.getWidth();
        final float circumference = 0.65f * screenWidth * (float) Math.PI;
        final float gap = (circumference - screenWidth) / screen / 2.0f;
        final float startingAngle = ((screenWidth / screen * info.cellX + (info.cellX * 2 + 1) * gap)
                / circumference + 1.0f) * (float) Math.PI;
        // Turns by pi per unit of position, half the rate applyCurl uses.
        final float rotateAngle = -normalizedPosition * (float) Math.PI;
        final float angle = startingAngle + rotateAngle;
        return -FloatMath.sin(angle);
    }

    @Override
    public boolean applyTransform(ViewGroup parent, View child, Transformation t, Camera camera,
            float normalizedPosition, int dimension, float iur, boolean wrap) {
        final float width = child.getMeasuredWidth() - (wrap ? 0 : iur);
        final float height = child.getMeasuredHeight() - (wrap ? iur : 0);
        if (state == 0) {
            return false;
        }
        final Matrix m = t.getMatrix();
        final float offset = wrap ? width * normalizedPosition : height * normalizedPosition;
        final float wShift = wrap ? offset : 0;
        final float hShift = wrap ? 0 : offset;

        // Shifts along x when wrap is set and along y otherwise, by own size times position.
        m.postTranslate(wShift, hShift);

        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    @Override
    public boolean applyCurl(ViewGroup parent, View child, Transformation t, Camera camera,
            float normalizedPosition, int dimension, float iur, boolean wrap) {
        if (state == 0) {
            return false;
        }
        if (state == 3) {
            // Keeps frames coming during a fade-out until getProgress drops state to 0.
            parent.invalidate();
        }
        final int screen = ((CellLayout) parent).getCountX();
        // Reads the row count and the child's row as well, so the tag must be a non-null ItemInfo.
        final int line = ((CellLayout) parent).getCountY();
        final int index = ((ItemInfo) child.getTag()).cellX;
        final int indexY = ((ItemInfo) child.getTag()).cellY;
        final int screenWidth = parent.getWidth();
        final int screenWidthCenter = screenWidth >> 1;
        final int screenHeightCenter = parent.getHeight() >> 1;
        final int childHeight = child.getHeight();
        // This is the page's distance from centre; the fade progress is appliedProgress below.
        final float progress = Math.abs(normalizedPosition);
        final int screenHeightBottom = (int) (parent.getHeight() * 0.95);
        final float radius = 0.75f * screenWidth;
        final float circumference = (float) Math.PI * radius;
        final float gap = (circumference - screenWidth) / screen / 2.0f;
        // row parity picks the side the curl starts from; odd row counts flip it when moving backwards
        boolean direction = indexY % 2 == 0;
        if (line % 2 != 0 && normalizedPosition < 0) {
            direction = !direction;
        }
        // Moves the row by -position * screenHeightBottom, plus a per-column stagger. Example:
        // height 800 gives a cut-off of 760; with position 0.5, 4 columns, child height 200 and
        // column 1, direction true gives -380 + 50 = -330 and direction false gives -380 + 150 =
        // -230.
        final float offsetY = normalizedPosition
                * -screenHeightBottom
                + (direction ? (float) index / screen * childHeight : (float) (screen - index)
                        / screen * childHeight);

        final Matrix m = t.getMatrix();
        float left = child.getLeft();
        float top = child.getTop();
        float right = child.getRight();
        float bottom = child.getBottom();

        float mTop = top + offsetY;
        float mBottom = bottom + offsetY;
        // Each edge's radius shrinks with the square root of its remaining share above the
        // cut-off: mTop 190 with a cut-off of 760 and width 480 gives sqrt(0.75) * 360, about 312.
        // A value of exactly 0 is kept.
        float cTop = radius * FloatMath.sqrt((screenHeightBottom - mTop) / screenHeightBottom);
        if (Float.isNaN(cTop)) {
            // NaN when the point lies below the fold
            cTop = 0.1f;
        }
        float cBottom = radius * FloatMath.sqrt((screenHeightBottom - mBottom) / screenHeightBottom);
        if (Float.isNaN(cBottom)) {
            // NaN when the point lies below the fold
            cBottom = 0.1f;
        }

        srcPoints[0] = left;
        srcPoints[1] = top;
        srcPoints[2] = right;
        srcPoints[3] = top;
        srcPoints[4] = right;
        srcPoints[5] = bottom;
        srcPoints[6] = left;
        srcPoints[7] = bottom;

        // One full turn per unit of position.
        final float rotateAngle = -normalizedPosition * (float) Math.PI * 2.0f;
        final int cellWidth = screenWidth / screen;
        float startingAngle = (1.0f + ((index * 2 + 1) * gap + index * cellWidth) / circumference)
                * (float) Math.PI;
        float endingAngle = ((cellWidth * index + gap * (index * 2 + 1) + child.getWidth()) / circumference
                + 1.0f) * (float) Math.PI;
        // Mirroring about 2 pi keeps cos and negates sin, so at position 0 a mirrored column sits
        // on the far half of the circle, drawn smaller and dimmer.
        if (!direction) {
            startingAngle = 2.f * (float) Math.PI - startingAngle;
            endingAngle = 2.f * (float) Math.PI - endingAngle;
        }
        final float angle0 = startingAngle + rotateAngle;
        final float angle1 = endingAngle + rotateAngle;

        // Top corners use radius cTop and bottom corners cBottom, at the left (angle0) and right
        // (angle1) edges; adding the radius to x and then subtracting it cancels out.
        final float mvyt0 = cTop * FloatMath.sin(angle0);
        final float mvyb0 = cBottom * FloatMath.sin(angle0);
        final float mvyt1 = cTop * FloatMath.sin(angle1);
        final float mvyb1 = cBottom * FloatMath.sin(angle1);
        final float zt0 = mvyt0 + cTop + screenWidth;
        final float zb0 = mvyb0 + cBottom + screenWidth;
        final float zt1 = mvyt1 + cTop + screenWidth;
        final float zb1 = mvyb1 + cBottom + screenWidth;

        final float mvxt0 = cTop * FloatMath.cos(angle0);
        final float mvxb0 = cBottom * FloatMath.cos(angle0);
        final float mvxt1 = cTop * FloatMath.cos(angle1);
        final float mvxb1 = cBottom * FloatMath.cos(angle1);
        final float xt0 = mvxt0 + cTop;
        final float xb0 = mvxb0 + cBottom;
        final float xt1 = mvxt1 + cTop;
        final float xb1 = mvxb1 + cBottom;

        dstPoints[0] = (xt0 - cTop) * screenWidth / zt0 + screenWidthCenter;
        // Vertical positions come from the shifted mTop and mBottom, not from the child's own top
        // and bottom.
        dstPoints[1] = screenWidth * (mTop - screenHeightCenter) / zt0 + screenHeightCenter;
        dstPoints[2] = (xt1 - cTop) * screenWidth / zt1 + screenWidthCenter;
        dstPoints[3] = screenWidth * (mTop - screenHeightCenter) / zt1 + screenHeightCenter;

        dstPoints[4] = (xb1 - cBottom) * screenWidth / zb1 + screenWidthCenter;
        dstPoints[5] = screenWidth * (mBottom - screenHeightCenter) / zb1 + screenHeightCenter;
        dstPoints[6] = (xb0 - cBottom) * screenWidth / zb0 + screenWidthCenter;
        dstPoints[7] = screenWidth * (mBottom - screenHeightCenter) / zb0 + screenHeightCenter;
        // The first factor falls to 0 a full page away from centre; the second dims far-side
        // columns down to 0.3.
        float alpha = Math.min(1.0f, (1 - progress) * 5)
                * Math.min(1.0f, 1 - (FloatMath.sin(angle0) + 1) / 2 + 0.3f);
        float appliedProgress = 1.0f;
        // getProgress runs on every fade frame, so state still advances, but pages half a page or
        // more from centre skip the blend and keep their full curl and alpha. Nearer pages blend
        // their corners and ease alpha toward 1: alpha 0.6 at appliedProgress 0.5 becomes 0.8.
        if (state == 2 || state == 3) {
            appliedProgress = getProgress();
            if (progress < 0.5f) {
                for (int i = 0; i < srcPoints.length; i++) {
                    float delta = dstPoints[i] - srcPoints[i];
                    dstPoints[i] = delta * appliedProgress + srcPoints[i];
                }
                alpha = 1.0f - (1.0f - alpha) * appliedProgress;
            }
        }

        // The perspective mapping from parent coordinates is wrapped in left/top translations to
        // act on child-local points; previews shrink by up to a quarter of their height toward the
        // top edge.
        m.setPolyToPoly(srcPoints, 0, dstPoints, 0, srcPoints.length >> 1);
        m.preTranslate(left, top);
        if (child instanceof CellPreviewView) {
            m.preScale(1, 1 - 0.25f * appliedProgress);
        }
        m.postTranslate(-left, -top);
        t.setAlpha(alpha);
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }
}
