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

	/**
	 * A screen opens over the launcher: its workspace, when it was showing, is hidden behind it
	 * (faded out when animate is set).
	 */
	public static void onOverlayShow(android.view.View workspace, boolean launcherVisible, boolean animate) {
		if (launcherVisible && workspace != null) {
			if (animate) {
				final android.view.View view = workspace;
				workspace.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(android.view.View.INVISIBLE);
					}
				});
			} else {
				workspace.setVisibility(android.view.View.INVISIBLE);
			}
		}
	}

	/** The screen over the launcher closed: the workspace hidden by onOverlayShow shows again. */
	public static void onOverlayHide(android.view.View workspace, boolean launcherVisible, boolean animate) {
		if (launcherVisible && workspace != null) {
			workspace.setAlpha(animate ? 0f : 1f);
			workspace.setVisibility(android.view.View.VISIBLE);
			if (animate) {
				workspace.animate().alpha(1f).setDuration(200);
			}
		}
	}
}
