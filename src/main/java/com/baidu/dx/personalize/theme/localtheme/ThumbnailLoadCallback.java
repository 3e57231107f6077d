package com.baidu.dx.personalize.theme.localtheme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** A theme file's preview is loaded: the cell tagged with its package shows it. */
class ThumbnailLoadCallback implements ThemeImageLoader.ImageLoadCallback {
    final LocalThemeManagerActivity.ThemeGridAdapter adapter;

    ThumbnailLoadCallback(LocalThemeManagerActivity.ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onImageLoaded(Drawable drawable, String key) {
        View view = adapter.gridView.findViewWithTag(key);
        if (view instanceof ImageView && drawable != null) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }
}
