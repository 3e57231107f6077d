package com.baidu.dx.personalize.search.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** Puts a loaded preview into the grid's picture that still shows its url. */
class ImageLoadedCallback implements ThemeImageLoader.ImageLoadCallback {
	final SearchApplePageView pageView;

	ImageLoadedCallback(SearchApplePageView pageView) {
		this.pageView = pageView;
	}

	public void onImageLoaded(Drawable drawable, String url) {
		ImageView imageView = (ImageView) pageView.findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
