package com.nd.hilauncherdev.theme.localtheme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** A theme's thumbnail is loaded: the grid cell tagged with its key shows it. */
class ThumbLoadCallback implements ThemeImageLoader.ImageLoadCallback {
	final LocalThemeManagerActivity.ThemeGridAdapter adapter;

	ThumbLoadCallback(LocalThemeManagerActivity.ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}

	public void onImageLoaded(Drawable drawable, String key) {
		View view = adapter.gridView.findViewWithTag(key);
		if (view instanceof ImageView && drawable != null) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}
}
