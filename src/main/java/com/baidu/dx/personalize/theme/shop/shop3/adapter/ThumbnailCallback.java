/*
 * Puts a loaded thumbnail into an ImageView only when this callback is the most recent one created
 * for that view, as tracked in a static map that every instance shares.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class ThumbnailCallback implements ThemeImageLoader.DrawableCallback {
    /**
     * WeakHashMap holds its keys weakly. The values are wrapped in WeakReference because each
     * callback strongly references its key view, which would otherwise keep the entry alive.
     */
    private static final Map<ImageView, WeakReference<ThumbnailCallback>> LATEST =
            Collections.synchronizedMap(new WeakHashMap<ImageView, WeakReference<ThumbnailCallback>>());
    final ThemeDayGridAdapter owner;
    final ImageView imageView;

    ThumbnailCallback(ThemeDayGridAdapter owner, ImageView iv) {
        this.owner = owner;
        this.imageView = iv;
        if (iv != null) {
            LATEST.put(iv, new WeakReference<ThumbnailCallback>(this));
        }
    }

    private boolean isCurrent() {
        WeakReference<ThumbnailCallback> ref = LATEST.get(this.imageView);
        // This is false when there is no entry, when the callback has been collected, or when a
        // newer callback has replaced it.
        return ref != null && ref.get() == this;
    }

    @Override
    public void onDrawableLoaded(Drawable result, String imageUrl) {
        if (this.imageView != null && result != null && isCurrent()) {
            this.imageView.setImageDrawable(result);
        }
    }
}
