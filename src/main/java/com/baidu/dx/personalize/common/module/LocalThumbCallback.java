/*
 * Image-load callback for the local module grid. It finds the cell by the image's tag and fades
 * the drawable in. The grid may be gone, or the cell may be reused for another image.
 */
package com.baidu.dx.personalize.common.module;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class LocalThumbCallback implements ThemeImageLoader.ImageLoadCallback {
	final LocalModuleManagerView.ModuleAdapter holder;

	LocalThumbCallback(LocalModuleManagerView.ModuleAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String tag) {
		// The callback can fire after the grid is gone.
		if (holder.gridView == null)
			return;
		// If no view still carries this tag, the result is dropped, so a reused cell never shows
		// another item's image.
		ImageView imgView = (ImageView) holder.gridView.findViewWithTag(tag);
		if (imgView != null && drawable != null) {
			imgView.setImageDrawable(drawable);
			// Fades in from 70% to full opacity over one second.
			AlphaAnimation alpha = new AlphaAnimation(0.7f, 1.0f);
			alpha.setDuration(1000);
			imgView.startAnimation(alpha);
		}
	}

}
