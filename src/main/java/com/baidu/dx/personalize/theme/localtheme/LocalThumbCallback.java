package com.baidu.dx.personalize.theme.localtheme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** A theme file's preview is loaded: the grid cell tagged with the theme id shows it. */
class LocalThumbCallback implements ThemeImageLoader.ImageLoadCallback {
    final LocalThemeManagerView.ThemeGridAdapter adapter;

    LocalThumbCallback(LocalThemeManagerView.ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String key) {
        View view = adapter.gridView.findViewWithTag(key);
        if (view instanceof ImageView && drawable != null) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }
}
