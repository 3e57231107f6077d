package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * The shop's picture loader for pictures kept at a path of the caller's choosing (a theme's
 * thumbnail.b under its folder): from memory at once, else read from that path, downloading it
 * there first when missing, in the background.
 */
public class ImageCache extends ThemeImageLoader {

	/**
	 * The drawable if this loader still holds it; else null, and the callback gets it once it is
	 * read from path (downloaded from url first if the file is missing).
	 */
	public Drawable loadDrawable(String url, DrawableCallback callback, String path) {
		if (url == null)
			return null;
		Drawable cached = cached(url);
		if (cached != null)
			return cached;
		new ImageLoadThread(this, url, path, new DrawableCallbackHandler(this, callback, url)).start();
		return null;
	}

	/** As {@link #loadDrawable(String, DrawableCallback, String)}, for callbacks keyed by url. */
	public void loadImage(String url, ImageLoadCallback callback, String path) {
		if (url == null)
			return;
		Drawable cached = cached(url);
		if (cached != null) {
			if (callback != null)
				callback.onImageLoaded(cached, url);
			return;
		}
		new ImageLoadThread(this, url, path, new ImageLoadHandler(this, callback, url)).start();
	}

	/** Saves the picture at url to path in the background (no-op if the file is there). */
	public void cacheImage(final String url, final ImageLoadCallback callback, final String path) {
		if (url == null || path == null)
			return;
		if (callback != null) {
			loadImage(url, callback, path);
			return;
		}
		ThreadUtil.execute(new Runnable() {
			public void run() {
				ThemeImageLoader.loadDrawable(url, path);
			}
		});
	}

	/**
	 * A thumbnail kept on the device at path (nothing is downloaded), held under key: from memory
	 * at once, else null and the callback gets it, with its path, once read.
	 */
	public Drawable loadThumbnail(final String path, final String key, final ImageLoadCallback callback) {
		if (path == null || key == null)
			return null;
		Drawable cached = cached(key);
		if (cached != null)
			return cached;
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadUtil.execute(new Runnable() {
			public void run() {
				final Drawable drawable = new File(path).exists() ? Drawable.createFromPath(path) : null;
				if (drawable != null)
					imageCache.put(key, new WeakReference<Drawable>(drawable));
				handler.post(new Runnable() {
					public void run() {
						if (callback != null)
							callback.onImageLoaded(drawable, path);
					}
				});
			}
		});
		return null;
	}

	/**
	 * The small preview of an installed lock screen, held under its package name: from memory at
	 * once, else null and the callback gets it, with the package name, once read.
	 */
	public Drawable loadLockThumbnail(final android.content.Context context, final String pkgName, final ImageLoadCallback callback) {
		if (pkgName == null)
			return null;
		Drawable cached = cached(pkgName);
		if (cached != null)
			return cached;
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadUtil.execute(new Runnable() {
			public void run() {
				final Drawable drawable = com.baidu.dx.personalize.lock.dxlock.LockLoader.getLockPreview(context, pkgName);
				if (drawable != null)
					imageCache.put(pkgName, new WeakReference<Drawable>(drawable));
				handler.post(new Runnable() {
					public void run() {
						if (callback != null)
							callback.onImageLoaded(drawable, pkgName);
					}
				});
			}
		});
		return null;
	}
}
