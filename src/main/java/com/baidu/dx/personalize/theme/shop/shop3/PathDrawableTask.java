/*
 * Background task that loads a drawable from a path and file name, caches it weakly, and sends it
 * as message 0 to the handler for delivery.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 按路径和名称加载图片任务
 *
 */
class PathDrawableTask implements Runnable {
	final String path;
	final String name;
	final Handler handler;
	final ThemeImageLoader imageLoader;

	PathDrawableTask(ThemeImageLoader imageLoader, String path, String name,
			Handler handler) {
		this.imageLoader = imageLoader;
		this.path=path;
		this.name=name;
		this.handler=handler;
	}

	@Override
	public void run() {
		try {
			Drawable drawable=ThemeImageLoader.loadNamedDrawable(path, name);
			// The cache key is the path alone; name is not part of it.
			imageLoader.imageCache.put(path,
					new WeakReference<Drawable>(drawable));
			Message message=handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Only this exception is caught; when it happens no message is sent.
			e.printStackTrace();
		}
	}
}
