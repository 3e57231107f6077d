/*
 * Loads theme-shop images as Drawables. It answers at once from a map of URL keys to weak
 * references, and otherwise hands the work to a background task through ThreadUtil. Each of the
 * four load methods pairs a task with a handler built from this loader, the callback and the URL,
 * and returns null once it has queued a load, so the caller gets the image later through the
 * callback. The static helpers decode an image file, downloading it first when it is missing, and
 * delete a file that fails to decode.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.baidu.dx.personalize.theme.shop.ImageCache;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.theme.util.ThemeFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 主题图标异步加载器
 */
public class AsyncImageLoader {
	/**
	 * Maps an image URL to a WeakReference to its Drawable, so a cached image can still be
	 * reclaimed by the garbage collector; a cleared reference counts as a miss.
	 */
	HashMap cache;

	public AsyncImageLoader() {
		this.cache = new HashMap();
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageLoadCallback callback) {

		Drawable cacheImage = null;
		// A null URL or callback returns null at once and starts no load.
		if (imageUrl != null && callback != null) {
			try {
				// 先判断是否存在缓存,没有则继续，快速反映
				if (cache.containsKey(imageUrl)) {

					final WeakReference reference = (WeakReference) cache
							.get(imageUrl);
					// A key stored with a null reference returns null without starting a load; a
					// reference whose Drawable was cleared falls through and reloads it.
					if (reference == null) {
						return null;
					}
					cacheImage = (Drawable) reference.get();
					if (cacheImage != null) {
						return cacheImage;
					}
				}

				final ImageLoadHandler handle = new ImageLoadHandler(
						this, callback, imageUrl);
				ThreadUtil
						.executeInThread(new ImageLoadTask(this,
								imageUrl, handle));
			} catch (Exception exception) {
				exception.printStackTrace();
				return null;
			}
			// Reached only after a background load was queued, when cacheImage is still null.
			return cacheImage;
		} else {
			return null;
		}
	}
	
	public Drawable loadDrawableWithContext(final Context context,
			final String imageUrl, final ImageLoadCallback callback) {
		if (this.cache.containsKey(imageUrl)) {

			final WeakReference reference = (WeakReference) cache.get(imageUrl);
			final Drawable cacheImage = (Drawable) reference.get();
			if (cacheImage != null) {
				return cacheImage;
			}
		}

		final ContextImageLoadHandler handle = new ContextImageLoadHandler(this,
				callback, imageUrl);
		ThreadUtil
				.executeInThread(new ContextImageLoadTask(
						this, context, imageUrl, handle));
		return null;
	}
	
	public Drawable loadDrawableWithPath(final String imageUrl,
			String savePath, final ImageLoadCallback callback) {
		if (this.cache.containsKey(imageUrl)) {

			final WeakReference reference = (WeakReference) cache.get(imageUrl);
			final Drawable cacheImage = (Drawable) reference.get();
			if (cacheImage != null) {
				return cacheImage;
			}
		}

		final PathImageLoadHandler handle = new PathImageLoadHandler(this,
				callback, imageUrl);
		ThreadUtil
			.executeInThread(new PathImageLoadTask(this, imageUrl, savePath, handle));
		return null;
	}
	
	public Drawable loadDrawableWithFallback(final Context context,
			final String imageUrl, final ImageLoadCallback callback) {
		if (this.cache.containsKey(imageUrl)) {

			final WeakReference reference = (WeakReference) cache.get(imageUrl);
			final Drawable cacheImage = (Drawable) reference.get();
			if (cacheImage != null) {
				return cacheImage;
			}
		}

		final FallbackImageLoadHandler handle = new FallbackImageLoadHandler(this,
				callback, imageUrl);
		ThreadUtil
				.executeInThread(new FallbackImageLoadTask(this, context, imageUrl, handle));
		return null;
	}

	static Drawable decodeFile(String imageUrl, String savePath) {
		// A missing file triggers a download with savePath first; decoding then goes ahead whether
		// or not the file now exists.
		if (!new File(imageUrl).exists()) {
			ThemeFileUtils
			.downloadFile(ShopUtils.getContext(), savePath);
		}
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromPath(imageUrl);
			// A null result means the file could not be decoded, so it is deleted and the next
			// load does not reuse it.
			if (drawable == null) {
				Log.e("AsyncImageLoader", "图片文件被损坏 null");
				ImageCache.deleteFile(imageUrl);
			}
		} catch (OutOfMemoryError e) {
			Log.e("AsyncImageLoader", "Out of memory", e);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static Drawable loadCachedDrawable(String url) {
		boolean canUse = false;
		String imageFilePath = ShopUtils.getImageFilePath(url, ShopUtils.IMAGE_DIR);
		// The file is decoded only if it already exists under the image directory or downloadImage
		// reports success; otherwise null is returned.
		if(new File(imageFilePath).exists() || ShopUtils.downloadImage(url, imageFilePath)) {
			canUse = true;
		}
		Drawable drawable = null;
		if (canUse) {
			try {
				drawable = Drawable.createFromPath(imageFilePath);
				if(drawable == null){
					Log.e("AsyncImageLoader", "图片文件被损坏 null");
					ImageCache.deleteFile(imageFilePath);
				}
			} catch (OutOfMemoryError e) {
				Log.e("AsyncImageLoader", "Out of memory", e);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
	
	/**
	 * True even when the stored reference has been cleared, so a hit here does not guarantee a
	 * Drawable.
	 */
	public boolean isCached(String url) {
		return this.cache.containsKey(url);
	}

	public WeakReference getCachedReference(String url) {
		return (WeakReference) this.cache.get(url);
	}

}
