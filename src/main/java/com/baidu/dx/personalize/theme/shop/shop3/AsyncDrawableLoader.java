/*
 * Loads theme-shop images as Drawables from a package resource, a web address or a local file.
 * loadDrawable answers from a cache of weak references when it can. Otherwise it starts a
 * LoadThread that reports back through a CallbackHandler and the caller's ImageLoadCallback.
 * decodeDrawable does the blocking work of resolving one path into a Drawable.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

public class AsyncDrawableLoader {

	public interface ImageLoadCallback {
		void onImageLoaded(Drawable drawable, String url);
	}

	/**
	 * Maps a url to a WeakReference of its Drawable; a reference whose drawable has been collected
	 * counts as a miss.
	 */
	HashMap drawableCache = new HashMap();

	public Drawable loadDrawable(final String url,
			final ImageLoadCallback callback) {
		if (drawableCache.containsKey(url)) {
			WeakReference weakReference = (WeakReference) drawableCache
					.get(url);
			Drawable drawable = (Drawable) weakReference.get();
			if (drawable != null) {
				return drawable;
			}
		}

		// On a miss the method returns null at once and the image arrives later through the
		// callback; each miss starts its own thread.
		final CallbackHandler handler = new CallbackHandler(this, callback, url);
		new LoadThread(this, url, handler).start();
		return null;
	};

	// 包名@资源id、网络地址或本地路径
	public static Drawable decodeDrawable(String path) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(path)) {
			// A path such as "pkg@123" splits into a package name and resource id 123, and the
			// drawable is read from that package's resources. If the id part does not parse to a
			// nonzero int, or the split gives other than two parts, the whole string falls through
			// to the file handling below. An empty package with a nonzero id returns null.
			String[] resarray = path.split("@");
			if (resarray.length == 2) {
				String pkg = resarray[0];
				int resid = StringUtil.parseInt(resarray[1], 0);
				if (resid != 0) {
					try {					
						if (!TextUtils.isEmpty(pkg)) {
							Context res = LauncherPaths
									.getContext().createPackageContext(pkg,
											Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
							drawable = res.getResources()
									.getDrawable(resid);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return drawable;
				}
			}
			String filePath;
			// Web addresses map to a file in the image cache directory; anything else is taken as
			// a file path. A missing file is first fetched with downloadFile, and a failed fetch
			// returns null.
			if (path.startsWith("http://")
					|| path.startsWith("https://")) {
				filePath = ShopUtils.getCachePath(path,ShopUtils.IMAGE_CACHE_DIR);
			} else {
				filePath = path;
			}
			boolean inDisk = new File(filePath).exists();
			if (!inDisk) {
				boolean isDownSuccess = ShopUtils.downloadFile(path, filePath);
				if (!isDownSuccess) {
					return null;
				}
			}

			try {
				drawable = Drawable.createFromPath(filePath);
			} catch (OutOfMemoryError e) {
				Log.e("AsyncImageLoaderDetail",
						"Out of memory", e);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}

	public void clearCache() {
		// Each live drawable's callback is cleared, dropping its link to the view that drew it,
		// before the map is emptied.
		if (drawableCache != null) {
			Collection<WeakReference> values = drawableCache.values();
			for (WeakReference weakReference : values) {
				Drawable drawable = (Drawable) weakReference.get();
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
			drawableCache.clear();
		}
	}
}
