package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;

/**
 * Told, on the main thread, the drawable that AsyncImageLoader loaded for a url.
 */
public interface ImageLoadCallback {
	void onImageLoaded(Drawable drawable, String url);
}
