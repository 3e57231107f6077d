package com.nd.hilauncherdev.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Backgrounds for screens shown over the launcher.
 */
public class LauncherAnimationHelp {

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
