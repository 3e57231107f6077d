/*
 * Loads web app icons from local files or the network and keeps decoded bitmaps in a static
 * in-memory map keyed by url. Files are written by downloadToFile, which streams an HTTP response
 * to a path and deletes the partial file on failure. Those files are then decoded with
 * BitmapFactory and stored in the map. Asynchronous downloads go through a fixed pool of 10
 * threads, created lazily again if it was cleared.
 */
package com.nd.hilauncherdev.webapp.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.framework.net.HttpHelper;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.config.LauncherConstants;
import com.nd.hilauncherdev.webapp.data.WebAppRepository;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

public class WebAppImageUtil {
	private static String logTag = "WebAppImgUtil";
	private static boolean debugEnabled = true;
	private static ExecutorService executor = Executors
			.newFixedThreadPool(10);
	/**
	 * Values are SoftReference<Bitmap>, so entries can be cleared by the garbage collector under
	 * memory pressure.
	 */
	public static HashMap cache = null;

	public static HashMap getMemoryCache() {
		if (cache == null) {
			cache = new HashMap();
		}
		return cache;
	}

	public static final String imageRootPath = LauncherConstants
			.getBaseDir() + "/webapp/";
	public static final String iconDirPath = imageRootPath + "icon/";

	/**
	 * Returns true once a bitmap for url has been decoded and cached. An existing file that fails
	 * to decode is replaced by a fresh download. Any exception gives false.
	 */
	public static boolean loadIcon(String url, String toPathString,
			String downloadUrl) {
		boolean ret = false;
		try {
			// Returns false without a network connection, unless the file already exists
			// locally.
			if (!NetworkUtils.isNetworkAvailable() && !new File(toPathString).exists()) {
				return ret;
			}
			Bitmap localbmp = BitmapFactory.decodeFile(toPathString);
			if (localbmp != null) {
				cacheBitmap(url, localbmp);
				ret = true;
			} else {
				// A null or empty result from downloadToFile means the download failed and its
				// partial file was deleted.
				if (TextUtils.isEmpty(downloadToFile(downloadUrl, toPathString))) {
					ret = false;
				} else {
					localbmp = BitmapFactory.decodeFile(toPathString);
					cacheBitmap(url, localbmp);
					ret = true;
				}
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Unlike loadIcon, this always downloads and overwrites toPathString, even when a file already
	 * exists there. It returns null when no download URL can be found or the download fails.
	 */
	public static Bitmap fetchIcon(Context context, String url,
			String toPathString, String downloadUrl) {
		Bitmap lmap = null;
		File dir = new File(toPathString);
		if (dir.getParentFile() != null && !dir.getParentFile().exists()) {
			dir.getParentFile().mkdirs();
		}

		// With no download URL given, the url is used as a key to find a stored module, and that
		// module's iconUrl is used instead.
		if (StringUtils.isEmpty((CharSequence) downloadUrl)) {
			WebAppModule module = WebAppRepository
					.getInstance(context).findModule(url);
			if (module != null) {
				downloadUrl = module.iconUrl;
			}
		}

		if (!StringUtils.isEmpty((CharSequence) downloadUrl)) {
			if (debugEnabled) {
				Log.d(logTag, "下载地址：" + downloadUrl);
			}

			if (!TextUtils.isEmpty(downloadToFile(downloadUrl, toPathString))) {
				lmap = BitmapFactory.decodeFile(toPathString);
				cacheBitmap(url, lmap);
			}
		}

		return lmap;
	}

	public static void downloadIconAsync(String url, String toPathString,
			String downloadUrl, DownloadCallback callback) {
		execute(new ImageDownloadTask(url, toPathString, downloadUrl, callback));
	}

	public static void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			getMemoryCache().put(url, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * Returns null both when the url was never cached and when its bitmap has already been
	 * reclaimed.
	 */
	public static Bitmap getCachedBitmap(String url) {
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) getMemoryCache()
				.get(url);
		if (reference != null) {
			return (Bitmap) reference.get();
		}
		return null;
	}

	public static void ensureIconDir() {
		File dir = new File(iconDirPath);
		if (!dir.exists() || !dir.isDirectory())
			dir.mkdirs();

	}

	public static int counter = 0;

	public static void execute(Runnable r) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(10);
		}
		executor.execute(r);
	}

	/**
	 * Returns toPathString on success and null otherwise: no entity, a failed write or any
	 * exception. The failure paths after the request delete the target file.
	 */
	public static String downloadToFile(String fileUrl, String toPathString) {
		HttpEntity entity = null;
		InputStream inputStream = null;
		try {
			HttpHelper httpGet = new HttpHelper(fileUrl);
			entity = httpGet.getEntity(null);

			if (entity == null) {
				return null;
			}

			inputStream = entity.getContent();

			// 写入
			if (writeStream(inputStream, toPathString)) {
				inputStream.close();
			} else {
				// writeStream already closes the input stream in its finally block; this close
				// only runs when the write failed.
				FileUtil.deleteFile(toPathString);
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				return null;
			}

			entity.consumeContent();
		} catch (Exception exception) {
			FileUtil.deleteFile(toPathString);
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}

		return toPathString;
	}

	/**
	 * 把输入流写入指定的文件
	 */
	public static boolean writeStream(InputStream inputStream,
			String filePath) {
		// Copies the stream to filePath in 1024-byte chunks and closes both streams. It returns
		// false for a null stream or any exception during the copy.
		boolean writeSucc = false;

		if (inputStream != null) {
			OutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(filePath);
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
				writeSucc = true;
				if (debugEnabled) {
					Log.d(logTag, "从网络保存图片成功->" + filePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return writeSucc;
	}

}
