/*
 * Curls a page's grid cells around a vertical cylinder seen in perspective, and fades that effect
 * in or out over 150 ms. startIn and startOut set state and stamp startTime. applyCurl reads the
 * elapsed time through getProgress, which is also the only place state moves on to 1 or 0, so a
 * fade finishes only while curl frames are being drawn. applyTransform meanwhile slides the page
 * along the scroll axis whenever state is not 0.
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

final class CurlTransition extends ScreenTransition {
    /**
     * Scratch corners that each applyCurl call reuses, stored as x,y pairs clockwise from the
     * top-left: srcPoints is the child's flat rectangle and dstPoints its projected quad.
     */
    float[] srcPoints = new float[8];
    float[] dstPoints = new float[8];
    long startTime;
    // 0: off, 1: fully applied, 2: fading in, 3: fading out
    int state = 0;

    CurlTransition(int id, int icId, String name, String shortName) {
        super(id, icId, name, shortName);
    }

    @Override
    public boolean isTransitioning() {
        return true;
    }

    @Override
    public void startIn() {
        // Only an off or fading-out effect restarts the fade-in; while the effect is fading in or
        // fully applied, the running timer is kept.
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
        // Restarts unconditionally, so the fade-out counts down from 1 even when called in the
        // middle of a fade-in.
        state = 3;
        startTime = System.currentTimeMillis();
    }

    /**
     * Progress is linear over 150 ms from startTime: 60 ms into a fade-in gives 0.4, and 60 ms
     * into a fade-out gives 0.6. Reaching either end sets state to 1 or 0.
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
        // Positions 0.3 and -0.3 both give -0.3.
        return -Math.abs(normalizedPosition);
    }

    @Override
    public float getChildAngle(ViewGroup parent, View child, float normalizedPosition) {
        // Parent must be a CellLayout and the tag an ItemInfo or null; any other type throws
        // ClassCastException.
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
        // Maps the column's left edge along a half circle of radius 0.65 * width to an angle
        // between pi and 2 pi. Example: width 480 with 4 columns gives a half circle of about 980
        // and a gap of about 62.5, so cellX 0 maps to about 1.064 pi and returns about 0.2 at
        // position 0.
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
        // Shifts the page by its own size times its position, along x when wrap is set and along y
        // otherwise; width 480 at position -0.25 moves it 120 px left.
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
            // Keeps frames coming during a fade-out so getProgress can reach 0; once it does, the
            // early return above stops the redraws.
            parent.invalidate();
        }
        final int screen = ((CellLayout) parent).getCountX();
        // Every child that reaches this point must carry a non-null ItemInfo tag.
        final int index = ((ItemInfo) child.getTag()).cellX;
        final int screenWidth = parent.getWidth();
        final int screenWidthCenter = screenWidth >> 1;
        final int screenHeightCenter = parent.getHeight() >> 1;
        final float radius = screenWidth * 0.65f;
        final float circumference = (float) Math.PI * radius;
        final float gap = (circumference - screenWidth) / screen / 2.0f;
        final Matrix m = t.getMatrix();
        float left = child.getLeft();
        float top = child.getTop();
        float right = child.getRight();
        float bottom = child.getBottom();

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
        // angle0 places the child's left edge and angle1 its right edge, which is left plus
        // child.getWidth(), and both turn by pi per unit of position.
        final float angle0 = (1.0f + ((index * 2 + 1) * gap + index * cellWidth) / circumference)
                * (float) Math.PI + rotateAngle;
        final float angle1 = ((cellWidth * index + gap * (index * 2 + 1) + child.getWidth()) / circumference
                + 1.0f) * (float) Math.PI + rotateAngle;

        // z is the edge's depth. At sin = -1 it equals width, where width / z scales by 1, and on
        // the far side it grows to 2 * radius + width, which is 480 / 1104, about 0.43 scale, for
        // width 480. Adding radius to x and then subtracting it cancels out.
        final float mvy0 = radius * FloatMath.sin(angle0);
        final float mvy1 = radius * FloatMath.sin(angle1);
        final float mvx0 = radius * FloatMath.cos(angle0);
        final float mvx1 = radius * FloatMath.cos(angle1);
        final float z0 = mvy0 + radius + screenWidth;
        final float z1 = mvy1 + radius + screenWidth;
        final float x0 = mvx0 + radius;
        final float x1 = mvx1 + radius;

        float tmpLeft = (x0 - radius) * screenWidth / z0 + screenWidthCenter;
        float tmpRight = (x1 - radius) * screenWidth / z1 + screenWidthCenter;

        dstPoints[0] = tmpLeft;
        dstPoints[1] = screenWidth * (top - screenHeightCenter) / z0 + screenHeightCenter;
        dstPoints[2] = tmpRight;
        dstPoints[3] = screenWidth * (top - screenHeightCenter) / z1 + screenHeightCenter;
        dstPoints[4] = tmpRight;
        dstPoints[5] = screenWidth * (bottom - screenHeightCenter) / z1 + screenHeightCenter;
        dstPoints[6] = tmpLeft;
        dstPoints[7] = screenWidth * (bottom - screenHeightCenter) / z0 + screenHeightCenter;
        float progress = 1.0f;
        // The first factor fades a page over the last fifth of its travel, so 0.9 gives 0.5. The
        // second dims far-side columns: sin -1 gives 1, sin 0 gives 0.8 and sin 1 gives 0.3.
        float alpha = Math.min(1.0f, (1 - Math.abs(normalizedPosition)) * 5) * Math.min(1.0f, 1 - (FloatMath.sin(angle0) + 1) / 2 + 0.3f);

        // During a fade, each corner moves linearly from its flat position toward its projected
        // one; progress 0.5 lands halfway.
        if (state == 2 || state == 3) {
            progress = getProgress();
            for (int i = 0; i < srcPoints.length; i++) {
                float delta = dstPoints[i] - srcPoints[i];
                dstPoints[i] = delta * progress + srcPoints[i];
            }
        }

        // The four point pairs give a perspective mapping in parent coordinates. The translations
        // by left and top make it act on child-local points, and the CellPreviewView scale inside
        // them shrinks height by up to a quarter toward the child's top edge.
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
