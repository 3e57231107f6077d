package com.daldato.launcher.exported;

import android.view.View;

/** The size of a view's drawing cache when it was made. */
public class DrawingCacheInfo {
    public final int width;
    public final int height;
    public final long bytes;

    private DrawingCacheInfo(int width, int height) {
        this.width = width;
        this.height = height;
        this.bytes = 4L * width * height;
    }

    public static DrawingCacheInfo of(View view) {
        return new DrawingCacheInfo(view.getWidth(), view.getHeight());
    }
}
