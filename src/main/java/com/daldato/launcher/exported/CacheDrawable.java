package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;

/** A picture the image cache hands to a view. */
public class CacheDrawable {
    public final Drawable drawable;

    public CacheDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
