package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures of the shop: from memory at once, else from the file cache or the network in the
 * background, handing the drawable to the callback on the main thread.
 */
public class ThemeImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable drawable, String url);
	}

	private static final Map cache = new HashMap();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The drawable if it is in memory; else null, and the callback gets it once loaded.
	 */
	public Drawable loadDrawable(final String url, final ImageCallback callback) {
		if (url == null)
			return null;
		synchronized (cache) {
			Drawable cached = (Drawable) cache.get(url);
			if (cached != null)
				return cached;
		}
		ThreadUtils.execute(new Runnable() {
			public void run() {
				String path = ShopConfig.getCachedFilePath(url, ShopConfig.imageCacheDir);
				if (!new File(path).exists())
					BitmapUtil.downloadBitmap(url, path);
				final Drawable drawable = Drawable.createFromPath(path);
				if (drawable == null)
					return;
				synchronized (cache) {
					cache.put(url, drawable);
				}
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable, url);
					}
				});
			}
		});
		return null;
	}
}
