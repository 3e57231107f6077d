package com.nd.hilauncherdev.kitset.util;

import android.graphics.Paint;

/**
 * Shared paints for drawing bitmaps over icons: one anti-aliased, filtered paint, and one whose alpha
 * is set per call (the same paint object each time, so use it right away on the UI thread).
 */
public class PaintUtil {

    private static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static final Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static Paint getDefaultPaint() {
        return defaultPaint;
    }

    /** @param alpha 0 (transparent) to 255 (opaque) */
    public static Paint getAlphaPaint(int alpha) {
        alphaPaint.setAlpha(alpha);
        return alphaPaint;
    }

    private static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** A filtered paint (no anti-aliasing) with the given alpha; the same object each call, like getAlphaPaint. */
    public static Paint getFilterPaint(int alpha) {
        filterPaint.setAlpha(alpha);
        return filterPaint;
    }
}
