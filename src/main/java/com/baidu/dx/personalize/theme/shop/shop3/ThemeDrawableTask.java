/*
 * Background task that loads a theme by id, takes its preview drawable, caches it weakly under the
 * theme id, and sends it as message 0 to the handler. A null load result sends nothing, so the
 * callback is not called.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;

import java.lang.ref.WeakReference;

/**
 * 根据主题ID加载图片任务
 *
 */
class ThemeDrawableTask implements Runnable {
	final Context context;
	final String themeId;
	final Handler handler;
	final ThemeImageLoader imageLoader;

	ThemeDrawableTask(ThemeImageLoader imageLoader, Context context,
			String themeId, Handler handler) {
		this.imageLoader = imageLoader;
		this.context=context;
		this.themeId=themeId;
		this.handler=handler;
	}

	@Override
	public void run() {
		try {
			ThemeLoadResult loadedTheme=ThemeLoader.load(context,
					themeId, false, false);
			if (loadedTheme != null) {
				Drawable drawable=loadedTheme.getPreview(false);
				// Keyed by theme id, so a later lookup with the same id finds the preview until
				// the GC clears the weak reference.
				imageLoader.imageCache.put(themeId,
						new WeakReference<Drawable>(drawable));
				Message message=handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// An ArrayIndexOutOfBoundsException is printed and dropped, and again nothing is sent.
			e.printStackTrace();
		}
	}
}
