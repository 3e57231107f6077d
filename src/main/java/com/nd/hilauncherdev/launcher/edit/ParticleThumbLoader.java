package com.nd.hilauncherdev.launcher.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.edit.data.model.EditEffectItem;

/**
 * Off the UI thread: a particle effect that a theme brings shows that theme's thumbnail, kept
 * for the theme; without one the effect keeps its own picture.
 */
class ParticleThumbLoader implements Runnable {

	final LauncherEditSlidingView slidingView;
	final EditEffectItem item;
	final ImageView imageView;

	ParticleThumbLoader(LauncherEditSlidingView slidingView, EditEffectItem item, ImageView imageView) {
		this.slidingView = slidingView;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		Drawable cached = LauncherEditSlidingView.sDrawableCache.get(item.themeId);
		if (cached == null) {
			Bitmap bitmap;
			try {
				bitmap = BitmapUtils.decodeFile(ThemeThumbLoader.thumbnailPath(item.themeId),
						imageView.getWidth(), imageView.getHeight());
			} catch (OutOfMemoryError e) {
				return;
			}
			if (bitmap == null) {
				return;
			}
			cached = new BitmapDrawable(slidingView.getResources(), bitmap);
			LauncherEditSlidingView.sDrawableCache.put(item.themeId, cached);
		}
		final Drawable thumb = cached;
		item.icon = thumb;
		imageView.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageDrawable(thumb);
			}
		});
	}
}
