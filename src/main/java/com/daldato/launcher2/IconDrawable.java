package com.daldato.launcher2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap as a drawable, drawn at the bitmap's own pixel size (no density scaling).
 */
public class IconDrawable extends BitmapDrawable {

    public IconDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBitmap() == null ? -1 : getBitmap().getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBitmap() == null ? -1 : getBitmap().getHeight();
    }
}
