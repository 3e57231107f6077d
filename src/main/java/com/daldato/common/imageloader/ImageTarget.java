package com.daldato.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A view that shows a loaded image.
 */
public interface ImageTarget {

    void setImageDrawable(Drawable drawable);

    void setImageBitmap(Bitmap bitmap);

    /** The image shown now, or null before one is set. */
    Drawable getDrawable();
}
