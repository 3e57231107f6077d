/*
 * Static helpers for lock-screen packages: sorting package names by data-folder modification time,
 * looking up drawables and strings by resource name, and showing a single reusable toast.
 */
package com.baidu.dx.personalize.lock.dxlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockResourceUtil {
	private static Boolean initialized = false;
	private static Integer CACHED_COUNT = null;
	/**
	 * Holds the last toast shown so showToast can cancel it before showing the next one.
	 */
	private static Toast toast = null;

	/**
	 * Selection sort, newest first, on times read once into a map keyed by package. For times 5,
	 * 9, 7 the order becomes 9, 7, 5. The strict comparison never swaps equal times, so when
	 * getLastModified returns 0 for every package the list keeps its order. Elements must be
	 * Strings for the swap cast.
	 */
	@SuppressWarnings("rawtypes")
	public static void sortByModified(Context context, List pkgList) {

		int pkgSize = pkgList.size();
		Map pkg_Time = new HashMap(); // 每个key(pkg)的最近修改时间
		for (int i = 0; i < pkgSize; i++) {
			pkg_Time.put(pkgList.get(i), getLastModified(context, pkgList.get(i).toString()));
		}

		// 选择排序
		for (int i = 0; i < pkgSize - 1; i++) {

			int nMaxPos = i;
			for (int j = i + 1; j < pkgSize; j++) {
				if ((Long) pkg_Time.get(pkgList.get(j)) > (Long) pkg_Time.get(pkgList.get(nMaxPos))) {
					nMaxPos = j;
				}
			}

			if (nMaxPos != i) {
				String temp = (String) pkgList.get(i);
				pkgList.set(i, pkgList.get(nMaxPos));
				pkgList.set(nMaxPos, temp);
			}
		}
	}


	/**
	 * Last modification time of the package's data folder; 0 from API 9 on.
	 */
	@SuppressLint("NewApi")
	public static long getLastModified(Context context, String sourceDir) {
		long time = 0;
		String path = sourceDir;

		if (Build.VERSION.SDK_INT < 9) {
			try {
				File file = new File("/data/data/" + path);
				// A missing folder or any failure while reading it also leaves the time at 0.
				if (file.exists()) {
					time = file.lastModified();
				}
			} catch (Exception e) {
			}
		}

		return time;
	}



	public static Drawable getDrawableFromResources(Resources res, String packageName, String drawableName) {
		Drawable d = null;
		int resid = 0;
		try {
			// getIdentifier returns 0 for an unknown name, which yields null here.
			resid = res.getIdentifier(drawableName, "drawable", packageName);
			if (resid != 0) {
				return res.getDrawable(resid);
			}
		} catch (Resources.NotFoundException e) {
			d = null;
		}
		return d;

	}



	/**
	 * Decodes the named drawable of an installed package into a bitmap wrapped with the caller's
	 * resources; an unknown package, a missing name or any exception returns null.
	 */
	public static Drawable getDrawableFromPackage(Context context, String packageName, String drawableName) {
		try {

			Resources res = null;
			res = context.getPackageManager().getResourcesForApplication(packageName);

			if (res != null) {
				int id = res.getIdentifier(drawableName, "drawable", packageName);

				if (id != 0) {
					Bitmap b = BitmapFactory.decodeResource(res, id);
					BitmapDrawable d = new BitmapDrawable(context.getResources(), b);
					if (d != null)
						return d;
				}

			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Looks the name up only among this app's own string resources; returns null when it is
	 * absent.
	 */
	public static String getStringResource(Context con, String stringResourceName) {

		String result = null;

		try {
			int id = con.getResources().getIdentifier(stringResourceName, "string", con.getPackageName());
			if (id != 0) {
				result = con.getResources().getString(id);
			}
		} catch (Resources.NotFoundException e) {
			result = null;
		}
		return result;
	}

	/**
	 * The drawableName argument is looked up as a string resource name in the given package.
	 */
	public static String getStringFromResources(Resources res, String packageName, String drawableName) {
		String s = null;
		int resid = 0;
		try {
			resid = res.getIdentifier(drawableName, "string", packageName);
			if (resid != 0) {
				return res.getString(resid);
			}
		} catch (Resources.NotFoundException e) {
			s = null;
		}
		return s;
	}

	/**
	 * Cancelling the previous toast keeps only the latest message on screen. The toast is built on
	 * the application context, so the static field holds no activity.
	 */
	public static void showToast(Context context, String message, int duration) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context.getApplicationContext(), message, duration);
		toast.setText(message);
		toast.show();
	}
}
