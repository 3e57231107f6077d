package com.baidu.dx.personalize.wallpaper.myphone.mytheme.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * Loads the wallpaper previews of a screen in the background and keeps them until released.
 */
public class ThumbnailLoader extends ThemeImageLoader {

    /** The picture at url if it is loaded, else null; the callback gets it once loaded. */
    public Drawable loadDrawable(Context context, String url, ImageLoadCallback callback, int height, int width) {
        return loadDrawable(url, callback);
    }

    public void release() {
        clearCache();
    }
}
