package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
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

	/** Hands a drawable loaded for a key (the url, or the tag it was asked with) to the screen. */
	public interface ImageLoadCallback {
		void onImageLoaded(Drawable drawable, String url);
	}

	/** Hands a drawable loaded from the shop's file cache to the screen. */
	public interface DrawableCallback {
		void onDrawableLoaded(Drawable drawable, String url);
	}

	private static final Map cache = new HashMap();

	/** This loader's drawables by key, held weakly so that they can be reclaimed; loading threads fill it. */
	final Map<String, WeakReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Drawable>>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The drawable if it is in memory; else null, and the callback gets it once loaded.
	 */
	public Drawable loadDrawable(final String url, final ImageCallback callback) {
		if (url == null)
			return null;
		synchronized (cache) {
			WeakReference ref = (WeakReference) cache.get(url);
			Drawable cached = ref == null ? null : (Drawable) ref.get();
			if (cached != null)
				return cached;
		}
		ThreadUtil.execute(new Runnable() {
			public void run() {
				String path = ShopConfig.getCachedFilePath(url, ShopConfig.imageCacheDir);
				if (!new File(path).exists())
					BitmapUtil.downloadBitmap(url, path);
				final Drawable drawable = Drawable.createFromPath(path);
				if (drawable == null)
					return;
				synchronized (cache) {
					cache.put(url, new WeakReference<Drawable>(drawable));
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

	/**
	 * The drawable if this loader still holds it; else null, and the callback gets it once it is
	 * read from the shop's file cache or downloaded into it.
	 */
	public Drawable loadDrawable(String url, ImageLoadCallback callback) {
		if (url == null)
			return null;
		Drawable cached = cached(url);
		if (cached != null)
			return cached;
		new ImageLoadThread(this, url, ShopConfig.getCachedFilePath(url, ShopConfig.imageCacheDir),
				new ImageLoadHandler(this, callback, url)).start();
		return null;
	}

	/** Loads the picture at url and hands it to the callback, from memory at once if held. */
	public void loadImage(String url, ImageLoadCallback callback) {
		Drawable drawable = loadDrawable(url, callback);
		if (drawable != null && callback != null)
			callback.onImageLoaded(drawable, url);
	}

	/** Loads the picture at url into the file at path (downloading it if missing) for the callback. */
	public void loadImage(String url, ImageLoadCallback callback, String path) {
		new ImageLoadThread(this, url, path, new ImageLoadHandler(this, callback, url)).start();
	}

	/** As {@link #loadDrawable(String, ImageLoadCallback)}, for callbacks of the file cache. */
	public Drawable loadDrawable(String url, DrawableCallback callback) {
		if (url == null)
			return null;
		Drawable cached = cached(url);
		if (cached != null)
			return cached;
		ThreadUtil.execute(new LoadDrawableTask(this, url, new DrawableCallbackHandler(this, callback, url)));
		return null;
	}

	/** Whether this loader holds the picture of key (it may have been reclaimed since). */
	public boolean isCached(String key) {
		return imageCache.containsKey(key);
	}

	public WeakReference<Drawable> getCachedReference(String key) {
		return imageCache.get(key);
	}

	Drawable cached(String key) {
		WeakReference<Drawable> ref = imageCache.get(key);
		return ref == null ? null : ref.get();
	}

	/** Forgets the drawables this loader holds. */
	public void clearCache() {
		imageCache.clear();
	}

	/**
	 * The small preview of a theme file (id "pkg#PANDORA") if this loader holds it; else null, and
	 * the callback gets it, keyed by the id, once read.
	 */
	public Drawable loadLocalThumb(final Context context, final String themeId, final ImageLoadCallback callback) {
		Drawable cached = cached(themeId);
		if (cached != null)
			return cached;
		ThreadUtil.execute(new Runnable() {
			public void run() {
				ThemeLoadResult theme = ThemeLoader.load(context, themeId, false, false);
				deliver(themeId, theme == null ? null : theme.getPreview(false), callback);
			}
		});
		return null;
	}

	/**
	 * The thumbnail of a stored theme if this loader holds it under key; else null, and the
	 * callback gets it, keyed by key, once read from the theme's folder (thumbnail.b) or the
	 * thumbnail cache.
	 */
	public Drawable loadThumb(final String key, final String themeId, final ImageLoadCallback callback) {
		Drawable cached = cached(key);
		if (cached != null)
			return cached;
		ThreadUtil.execute(new Runnable() {
			public void run() {
				Drawable drawable = null;
				ThemeInfo theme = ThemeRepository.findThemeById(themeId);
				if (theme != null && theme.dirName != null) {
					String path = LauncherPaths.THEMES_DIR + theme.dirName + "res/drawable/thumbnail.b";
					if (new File(path).exists())
						drawable = Drawable.createFromPath(path);
				}
				if (drawable == null) {
					String path = ThemeBroadcasts.getPreviewPath(themeId, theme == null ? 0 : theme.type);
					if (new File(path).exists())
						drawable = Drawable.createFromPath(path);
				}
				deliver(key, drawable, callback);
			}
		});
		return null;
	}

	private void deliver(final String key, final Drawable drawable, final ImageLoadCallback callback) {
		if (drawable == null)
			return;
		synchronized (imageCache) {
			imageCache.put(key, new WeakReference<Drawable>(drawable));
		}
		handler.post(new Runnable() {
			public void run() {
				callback.onImageLoaded(drawable, key);
			}
		});
	}

	/** Reads the picture of url from the shop's file cache, downloading it there first if missing. */
	static Drawable loadDrawable(String url) {
		return loadDrawable(url, ShopConfig.getCachedFilePath(url, ShopConfig.imageCacheDir));
	}

	/** Reads the picture saved at path, downloading it from url first if the file is missing. */
	static Drawable loadDrawable(String url, String path) {
		if (!new File(path).exists() && !BitmapUtil.downloadBitmap(url, path))
			return null;
		return Drawable.createFromPath(path);
	}

	/** Reads the picture called name in the folder path. */
	static Drawable loadNamedDrawable(String path, String name) {
		File file = new File(path, name);
		return file.exists() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
	}
}
