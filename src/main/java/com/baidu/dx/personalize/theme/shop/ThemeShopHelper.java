package com.baidu.dx.personalize.theme.shop;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.content.Intent;
import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.net.ServerRequest;

/**
 * Holds the application context of the theme shop and reads its strings.
 */
public class ThemeShopHelper {

	private static Context context;

	/** Where the shop keeps the pictures of its detail screens (author pictures, adverts). */
	public static final String PIC_DIR = ShopConfig.ROOT_DIR + "/pic/";

	public static void init(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	/** Keeps the application context and the screen that opened the shop. */
	public static void init(Context ctx, Activity activity) {
		init(ctx);
		attachActivity(activity);
	}

	public static void attachActivity(Activity activity) {
		init(activity);
	}

	public static Context getContext() {
		return context;
	}

	public static String getString(int resId) {
		return context.getString(resId);
	}

	/** The text that a GET of url answers (an *.example host at the server setting), or null on a network error or a status other than 200. */
	public static String fetchText(String url, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerRequest.resolve(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString(charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The shop talks to its release server (the test server is for the shop's own builds). */
	public static boolean isReleaseServer() {
		return true;
	}

	/** The picture saved at path, or null if it is missing or can't be read. */
	public static Drawable loadDrawable(String path) {
		if (path == null || !new java.io.File(path).exists())
			return null;
		return Drawable.createFromPath(path);
	}

	/** An empty price or "0" is free. */
	public static boolean isFree(String price) {
		return price == null || price.trim().length() == 0 || "0".equals(price.trim());
	}

	/** Shows a price in red, "free" in green. */
	public static void setChargeStyle(TextView view, boolean paid) {
		view.setTextColor(paid ? Color.rgb(0xE0, 0x3C, 0x31) : Color.rgb(0x2E, 0x9E, 0x4F));
	}

	/** Empties the shop's picture caches; withDetailPictures also the pictures of its detail screens. */
	public static void clearCache(boolean withDetailPictures) {
		com.nd.hilauncherdev.kitset.util.FileUtil.cleanDirectory(ShopConfig.imageCacheDir);
		if (withDetailPictures)
			com.nd.hilauncherdev.kitset.util.FileUtil.cleanDirectory(PIC_DIR);
	}


	/** Opens the shop's detail screen of the theme; newTask for a caller that is no activity (the detail screen takes no other flag). */
	public static void openThemeDetail(Context ctx, String themeId, boolean newTask, boolean local) {
		Intent intent = new Intent(ctx, ThemeShopV2ThemeDetailNewActivity.class);
		intent.putExtra("themeid", themeId);
		if (newTask)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityHelper.startActivitySafely(ctx, intent);
	}


	/** Opens the theme shop (the personalize screens once the shop is ready); its first tab shows. */
	public static void openThemeShop(Context ctx, String tab, boolean newTask) {
		Intent intent = new Intent(ctx, ThemeShopV3LauncherExAPI.isShopReady(ctx) ? PersonalizeActivityGroup.class : ThemeShopMainActivity.class);
		if (newTask)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityHelper.startActivitySafely(ctx, intent);
	}
}
