package com.daldato.launcher2;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

/**
 * A screen-switch effect: its type (0 is the plain slide), category, preference key and title,
 * and the transforms it gives the workspace's pages and a page's cells while sliding.
 */
public abstract class DXEffectInfo {

    public final int type;

    public final int category;

    /** The effect's preference key. */
    public final String identify;

    /** The effect's title, as a string resource reference. */
    public final String name;

    public DXEffectInfo(int type, int category, String identify, String name) {
        this.type = type;
        this.category = category;
        this.identify = identify;
        this.name = name;
    }

    /**
     * Sets t for a workspace page; offset is the page's distance from the current screen in
     * screens. False when the page is drawn untransformed.
     */
    public abstract boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child,
            Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset,
            boolean portrait);

    /** Sets t for a cell of a sliding page; false when the cell is drawn untransformed. */
    public abstract boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child,
            Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset,
            boolean portrait);

    /** The scroller's interpolator for this effect; null takes the workspace's default. */
    public Interpolator getInterpolator() {
        return null;
    }

    /** Whether the pages draw their own background while this effect runs. */
    public boolean drawsBackground() {
        return false;
    }

    /** Whether the pages are drawn from their drawing cache while this effect runs. */
    public boolean usesDrawingCache() {
        return false;
    }

    /** Depth of a page's child, to draw the farther ones first; NaN keeps the plain order. */
    public float getChildDepth(ViewGroup parent, View child, float offset) {
        return Float.NaN;
    }

    /**
     * Offset at which the page is queued to be drawn over the others; NaN draws it at once, in
     * order.
     */
    public float transform(View page, int screen, float offset) {
        return Float.NaN;
    }

    /** Called when a scroll between pages starts. */
    public void onScrollStart() {
    }

    /** Called when a scroll between pages ends. */
    public void onScrollEnd() {
    }

    /** Whether an item being dragged is dropped before this effect scrolls the pages. */
    public boolean isDragLocked() {
        return false;
    }

    /** Whether the pages slide over a black background instead of the wallpaper. */
    public boolean usesBlackBackground() {
        return false;
    }

    /** Whether widgets are cut into one part per cell while this effect scrolls the pages. */
    public boolean splitsWidgets() {
        return false;
    }

    /**
     * Draws a page's child from its cached bitmap b, the canvas already at the child's place;
     * true while the effect needs more frames. The plain form draws the bitmap as it is.
     */
    public boolean drawChild(ViewGroup parent, View child, Canvas canvas, Bitmap b, float offset) {
        canvas.drawBitmap(b, 0, 0, null);
        return false;
    }
}
