/*
 * Background task that loads a drawable by url, caches it under that url through a weak reference,
 * and sends it as message 0 to the handler that delivers it.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 按地址加载图片任务
 *
 */
class LoadDrawableTask implements Runnable {
	final String url;
	final Handler handler;
	final ThemeImageLoader imageLoader;

	LoadDrawableTask(ThemeImageLoader imageLoader, String url,
			Handler handler) {
		this.imageLoader=imageLoader;
		this.url=url;
		this.handler=handler;
	}

	@Override
	public void run() {
		try {
			Drawable drawable=ThemeImageLoader.loadDrawable(url);
			// A weak reference lets the GC clear the entry once nothing else holds the drawable.
			imageLoader.imageCache.put(url,
					new WeakReference<Drawable>(drawable));
			Message message=handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Only this exception is caught; when it happens nothing is sent, so the callback is
			// not called.
			e.printStackTrace();
		}
	}
}
