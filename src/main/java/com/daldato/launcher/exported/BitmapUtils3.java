package com.daldato.launcher.exported;

import android.graphics.Bitmap;

/** Bitmap helpers. */
public class BitmapUtils3 {

    /** The bitmap stretched to the size; the same bitmap when it already has it. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
