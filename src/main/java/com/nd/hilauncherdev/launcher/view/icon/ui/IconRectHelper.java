package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.graphics.Rect;

/** Rectangles of icon pictures. */
public final class IconRectHelper {

    private IconRectHelper() {
    }

    /** The rect grown (or shrunk) by scale about its centre: 48 px at 1.25 gives 60 px. */
    public static Rect scaleRect(Rect rect, float scale) {
        int w = Math.round(rect.width() * scale);
        int h = Math.round(rect.height() * scale);
        int left = rect.centerX() - w / 2;
        int top = rect.centerY() - h / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
