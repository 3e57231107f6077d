package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** Puts a loaded app icon on the row's icon that still carries its url as tag. */
class IconLoadedCallback implements ThemeImageLoader.ImageLoadCallback {
	final ThemeAppSoftsView.AppAdapter adapter;

	IconLoadedCallback(ThemeAppSoftsView.AppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		if (adapter.listView == null || drawable == null)
			return;
		ImageView icon = (ImageView) adapter.listView.findViewWithTag(url);
		if (icon != null)
			icon.setImageDrawable(drawable);
	}
}
