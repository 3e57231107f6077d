/*
 * Delivers a drawable from a message, paired with the stored url, to the DrawableCallback on the
 * thread whose Looper created this handler.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableCallbackHandler extends Handler {
	final ThemeImageLoader imageLoader;
	final ThemeImageLoader.DrawableCallback callback;
	final String url;
	
	DrawableCallbackHandler(ThemeImageLoader imageLoader,
			ThemeImageLoader.DrawableCallback callback,
			String url) {
		this.imageLoader=imageLoader;
		this.callback=callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message message) {
		// what is ignored; obj has to be a Drawable or null, or the cast throws.
		callback.onDrawableLoaded((Drawable) message.obj, url);
	}
}
