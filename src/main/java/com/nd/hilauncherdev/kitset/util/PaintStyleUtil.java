package com.nd.hilauncherdev.kitset.util;

import android.graphics.Paint;

/** The launcher's text style for text drawn over the wallpaper: a soft dark shadow keeps it readable. */
public final class PaintStyleUtil {

    private PaintStyleUtil() {
    }

    public static void applyStyle(Paint paint) {
        paint.setShadowLayer(1f, 0f, 1f, 0x80000000);
    }
}
