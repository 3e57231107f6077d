package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;

/** A view that shows a picture from the image cache. */
public interface CachedBitmapOwner {
    /** The cache's picture arrived. */
    void setCacheImageDrawable(CacheDrawable drawable);

    /** The picture the view shows for this key now. */
    Drawable getCachedDrawable(CacheKey key);
}
