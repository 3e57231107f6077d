package com.nd.hilauncherdev.launcher.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.edit.data.model.EditThemeItem;

/**
 * Off the UI thread: decodes an installed theme's thumbnail (res/drawable/thumbnail.b in its
 * folder) at the cell's size, keeps it for the theme and shows it if the cell still shows the
 * default picture. A theme without a thumbnail keeps the default.
 */
class ThemeThumbLoader implements Runnable {

	final LauncherEditSlidingView slidingView;
	final EditThemeItem item;
	final ViewGroup.LayoutParams lp;
	final Drawable defaultDrawable;
	final String themeId;
	final ImageView imageView;
	final TextView textView;

	ThemeThumbLoader(LauncherEditSlidingView slidingView, EditThemeItem item, ViewGroup.LayoutParams lp,
			Drawable defaultDrawable, String themeId, ImageView imageView, TextView textView) {
		this.slidingView = slidingView;
		this.item = item;
		this.lp = lp;
		this.defaultDrawable = defaultDrawable;
		this.themeId = themeId;
		this.imageView = imageView;
		this.textView = textView;
	}

	static String thumbnailPath(String themeId) {
		return LauncherPaths.THEMES_DIR + themeId + "/res/drawable/thumbnail.b";
	}

	@Override
	public void run() {
		Bitmap bitmap;
		try {
			bitmap = BitmapUtils.decodeFile(thumbnailPath(themeId), lp.width, lp.height);
		} catch (OutOfMemoryError e) {
			return;
		}
		if (bitmap == null) {
			return;
		}
		final Drawable thumb = new BitmapDrawable(slidingView.getResources(), bitmap);
		item.icon = thumb;
		LauncherEditSlidingView.sDrawableCache.put(themeId, thumb);
		imageView.post(new Runnable() {
			@Override
			public void run() {
				if (imageView.getDrawable() == defaultDrawable) {
					imageView.setImageDrawable(thumb);
				}
			}
		});
	}
}
