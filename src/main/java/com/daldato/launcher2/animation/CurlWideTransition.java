/*
 * Curls a page's cells around a perspective cylinder with radius 0.75 * width and a 150 ms fade.
 * Each child's top and bottom edges get their own radius, which shrinks the lower the edge sits,
 * so the curl tapers toward the bottom. startIn and startOut set state and startTime; getProgress
 * advances state to 1 or 0 as applyCurl draws. applyTransform slides the page whenever state is
 * not 0.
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

final class CurlWideTransition extends ScreenTransition {
    /**
     * Reused scratch corners, clockwise from the top-left: srcPoints holds the flat rectangle and
     * dstPoints the projected quad.
     */
    float[] srcPoints = new float[8];
    float[] dstPoints = new float[8];
    long startTime;
    // 0: off, 1: fully applied, 2: fading in, 3: fading out
    int state = 0;

    CurlWideTransition(int id, int icId, String name, String shortName) {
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
     * Progress is elapsed time / 150 ms, inverted for a fade-out: 90 ms gives 0.6 when fading in
     * and 0.4 when fading out. Reaching 1 or 0 sets state to 1 or 0.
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
        // Uses the column's left-edge angle on a half circle of radius 0.65 * width, turned by pi
        // per unit of position, and returns -sin of it.
        final float circumference = 0.65f * screenWidth * (float) Math.PI;
        final float gap = (circumference - screenWidth) / screen / 2.0f;
        final float startingAngle = ((screenWidth / screen * info.cellX + (info.cellX * 2 + 1) * gap)
                / circumference + 1.0f) * (float) Math.PI;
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
        // With wrap false, a measured height of 800 at position 0.5 moves the page 400 px down.
        final float offset = wrap ? width * normalizedPosition : height * normalizedPosition;
        final float wShift = wrap ? offset : 0;
        final float hShift = wrap ? 0 : offset;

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
        final int index = ((ItemInfo) child.getTag()).cellX;
        final int screenWidth = parent.getWidth();
        final int screenWidthCenter = screenWidth >> 1;
        final int screenHeightCenter = parent.getHeight() >> 1;
        // The level at which an edge's radius bottoms out: 85% of the parent's height, truncated
        // to int.
        final int screenHeightBottom = (int) (parent.getHeight() * 0.85);
        final float radius = screenWidth * 0.75f;
        final float circumference = (float) Math.PI * radius;
        final float gap = (circumference - screenWidth) / screen / 2.0f;
        final Matrix m = t.getMatrix();
        float left = child.getLeft();
        float top = child.getTop();
        float right = child.getRight();
        float bottom = child.getBottom();

        // Edge radius is radius times the square root of the edge's remaining share above that
        // level, clamped to at least 1. Example: height 800 and width 480 give a level of 680 and
        // a radius of 360; a top of 170 gives sqrt(510 / 680), about 0.87, so about 312, while any
        // edge at or below 680 gets 1.
        final float vyt = Math
                .max(1.0f, FloatMath.sqrt(Math.max(0.0f, (screenHeightBottom - top) / screenHeightBottom))
                        * radius);
        final float vyb = Math
                .max(1.0f,
                        FloatMath.sqrt(Math.max(0.0f, (screenHeightBottom - bottom) / (float) screenHeightBottom))
                                * radius);

        srcPoints[0] = left;
        srcPoints[1] = top;
        srcPoints[2] = right;
        srcPoints[3] = top;
        srcPoints[4] = right;
        srcPoints[5] = bottom;
        srcPoints[6] = left;
        srcPoints[7] = bottom;

        final float rotateAngle = -normalizedPosition * (float) Math.PI;
        final int cellWidth = screenWidth / screen;
        // angle0 is the left edge and angle1 the right edge on the 0.75 * width half circle,
        // turning by pi per unit of position.
        final float angle0 = (1.0f + ((index * 2 + 1) * gap + index * cellWidth) / circumference)
                * (float) Math.PI + rotateAngle;
        final float angle1 = ((cellWidth * index + gap * (index * 2 + 1) + child.getWidth()) / circumference
                + 1.0f) * (float) Math.PI + rotateAngle;

        // Top corners sit on a circle of radius vyt and bottom corners on one of radius vyb;
        // adding vyt to x and then subtracting it cancels out. When vyb is 1, both bottom corners
        // land within about a pixel of the horizontal centre.
        final float mvyt0 = vyt * FloatMath.sin(angle0);
        final float mvyt1 = vyt * FloatMath.sin(angle1);
        final float mvxt0 = vyt * FloatMath.cos(angle0);
        final float mvxt1 = vyt * FloatMath.cos(angle1);
        final float zt0 = mvyt0 + vyt + screenWidth;
        final float zt1 = mvyt1 + vyt + screenWidth;
        final float xt0 = mvxt0 + vyt;
        final float xt1 = mvxt1 + vyt;

        final float mvyb0 = vyb * FloatMath.sin(angle0);
        final float mvyb1 = vyb * FloatMath.sin(angle1);
        final float mvxb0 = vyb * FloatMath.cos(angle0);
        final float mvxb1 = vyb * FloatMath.cos(angle1);
        final float zb0 = mvyb0 + vyb + screenWidth;
        final float zb1 = mvyb1 + vyb + screenWidth;
        final float xb0 = mvxb0 + vyb;
        final float xb1 = mvxb1 + vyb;

        // Each corner uses its own depth, so all four sides of the quad can differ in length.
        dstPoints[0] = (xt0 - vyt) * screenWidth / zt0 + screenWidthCenter;
        dstPoints[1] = screenWidth * (top - screenHeightCenter) / zt0 + screenHeightCenter;
        dstPoints[2] = (xt1 - vyt) * screenWidth / zt1 + screenWidthCenter;
        dstPoints[3] = screenWidth * (top - screenHeightCenter) / zt1 + screenHeightCenter;
        dstPoints[4] = (xb1 - vyb) * screenWidth / zb1 + screenWidthCenter;
        dstPoints[5] = screenWidth * (bottom - screenHeightCenter) / zb1 + screenHeightCenter;
        dstPoints[6] = (xb0 - vyb) * screenWidth / zb0 + screenWidthCenter;
        dstPoints[7] = screenWidth * (bottom - screenHeightCenter) / zb0 + screenHeightCenter;
        float progress = 1.0f;
        // Fades a page over the last fifth of its travel, and dims columns down to 0.3 when
        // sin(angle0) is 1.
        float alpha = Math.min(1.0f, (1 - Math.abs(normalizedPosition)) * 5) * Math.min(1.0f, 1 - (FloatMath.sin(angle0) + 1) / 2 + 0.3f);

        // While fading, each corner is blended linearly from flat to projected; when fully
        // applied, progress stays 1.
        if (state == 2 || state == 3) {
            progress = getProgress();
            for (int i = 0; i < srcPoints.length; i++) {
                float delta = dstPoints[i] - srcPoints[i];
                dstPoints[i] = delta * progress + srcPoints[i];
            }
        }

        // The perspective mapping is built in parent coordinates and wrapped in left/top
        // translations so it acts on child-local points; previews lose up to a quarter of their
        // height toward the top edge.
        m.setPolyToPoly(srcPoints, 0, dstPoints, 0, srcPoints.length >> 1);
        m.preTranslate(left, top);
        if (child instanceof CellPreviewView) {
            m.preScale(1, 1 - 0.25f * progress);
        }
        m.postTranslate(-left, -top);
        t.setAlpha(alpha);
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }
}
