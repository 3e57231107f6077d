/*
 * Background thread that decodes one drawable, records it in the loader's cache and posts it to a
 * handler, normally a CallbackHandler.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LoadThread extends Thread {

    final AsyncDrawableLoader loader;
	final String path;
	final Handler handler;

    LoadThread(AsyncDrawableLoader loader, String path, Handler handler) {
        this.loader = loader;
		this.path = path;
		this.handler = handler;
	}

	public void run() {
		Drawable drawable = AsyncDrawableLoader.decodeDrawable(path);
		// The cache holds a WeakReference, so the drawable can be collected once no view uses it;
		// the put comes before sending so the cache is filled before the callback runs.
		loader.drawableCache.put(path, new WeakReference(drawable));
		// Message code 0 carries the drawable, which may be null.
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
