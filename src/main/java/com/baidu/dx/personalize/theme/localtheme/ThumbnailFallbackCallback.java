package com.baidu.dx.personalize.theme.localtheme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** A stored theme's thumbnail is loaded, or none could be: the cell tagged with its path shows it or the empty frame. */
class ThumbnailFallbackCallback implements ThemeImageLoader.ImageLoadCallback {
    final LocalThemeManagerActivity.ThemeGridAdapter adapter;

    ThumbnailFallbackCallback(LocalThemeManagerActivity.ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onImageLoaded(Drawable drawable, String key) {
        View view = adapter.gridView.findViewWithTag(key);
        if (view instanceof ImageView) {
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                ((ImageView) view).setImageResource(R.drawable.theme_thumb_bg);
            }
        }
    }
}
