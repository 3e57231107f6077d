package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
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

    /** The drawable drawn on a new bitmap of the size; null for no drawable. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap to the file in the format at the quality (0-100). */
    public static void save(Bitmap bitmap, java.io.File file, Bitmap.CompressFormat format, int quality)
            throws java.io.IOException {
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }
}
