package com.baidu.dx.personalize.theme.shop;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The theme shop's context, cache folders, downloads and small conversions.
 */
public class ShopUtils {

	/** Where the shop caches its answers and files. */
	public static final String CACHE_DIR = ShopConfig.ROOT_DIR + "/cache/";

	/** Where the shop caches pictures. */
	public static final String IMAGE_CACHE_DIR = ShopConfig.imageCacheDir;

	/** Where downloaded shop themes are saved. */
	public static final String THEME_DOWNLOAD_DIR = ShopConfig.ROOT_DIR + "/themes/";

	/** The file ending of a cached theme thumbnail. */
	public static final String THUMB_TYPE = ".b";

	private static Context context;

	/** Keeps the application's context for the shop; the launcher calls this when it starts. */
	public static void initialize(Context ctx) {
		context = ctx == null ? null : ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/** Makes the shop's cache folders. */
	public static void createDirectories() {
		new File(CACHE_DIR).mkdirs();
		new File(IMAGE_CACHE_DIR).mkdirs();
	}

	/** The file in dir that caches url. */
	public static String getCachePath(String url, String dir) {
		return ShopConfig.getCachedFilePath(url, dir);
	}

	/** The cached thumbnail of theme themeId, a file of the given ending. */
	public static String getThumbPath(String themeId, String type) {
		return LauncherPaths.thumbnailsDir + themeId + type;
	}

	/** Saves url into path, making its folder; false when the download fails. */
	public static boolean downloadFile(String url, String path) {
		if (url == null || path == null)
			return false;
		File parent = new File(path).getParentFile();
		if (parent != null)
			parent.mkdirs();
		return FileUtil.download(url, path);
	}

	/** The text that url answers, read in charset; null when the request fails. */
	public static String httpGet(String url, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				in.close();
				return out.toString(charset);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The number in s, or 0 when s is missing or no number. */
	public static int toInt(String s) {
		if (s == null)
			return 0;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether the device speaks Chinese. */
	public static boolean isZh() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}
}
