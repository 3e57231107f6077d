/*
 * Handler that passes each message's drawable, with the url stored at construction, to a
 * DrawableCallback on the Looper thread this handler was created on.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class CacheDrawableHandler extends Handler {
	final ThemeImageLoader imageLoader;
	final ThemeImageLoader.DrawableCallback callback;
	final String url;
	
	CacheDrawableHandler(ThemeImageLoader imageLoader,
			ThemeImageLoader.DrawableCallback callback,
			String url) {
		this.imageLoader = imageLoader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message message) {
		// Any what value is accepted; obj must be a Drawable or null, or the cast throws.
		callback.onDrawableLoaded((Drawable) message.obj, url);
	}
}
