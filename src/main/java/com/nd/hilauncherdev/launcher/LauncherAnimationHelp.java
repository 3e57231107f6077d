package com.nd.hilauncherdev.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * Backgrounds for screens shown over the launcher.
 */
public class LauncherAnimationHelp {

	/**
	 * Loads the wallpaper in the background, so that the first blurred background does not wait
	 * for it (WallpaperManager keeps the loaded wallpaper).
	 */
	public static void loadWallPaper() {
		final Context context = LauncherInitializer.getContext();
		if (context == null)
			return;
		ThreadUtil.runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					WallpaperManager.getInstance(context).getDrawable();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The wallpaper blurred: drawn at 1/8 size and scaled back up with filtering, or null when
	 * there is no wallpaper.
	 */
	public static Bitmap getBlurBG(Context context) {
		Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
		if (wallpaper == null)
			return null;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		Bitmap small = Bitmap.createBitmap(Math.max(1, width / 8), Math.max(1, height / 8), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(small);
		wallpaper.setBounds(0, 0, small.getWidth(), small.getHeight());
		wallpaper.draw(canvas);
		Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
		small.recycle();
		return blurred;
	}
}
