package com.nd.hilauncherdev.theme.iconreplace;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * A theme's thumbnail was read: the grid is drawn again, now finding it in the loader's memory.
 */
class ThemeThumbCallback implements ThemeImageLoader.ImageLoadCallback {
    final IconReplaceActivity.ThemeGridAdapter adapter;

    ThemeThumbCallback(IconReplaceActivity.ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String path) {
        if (drawable != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
