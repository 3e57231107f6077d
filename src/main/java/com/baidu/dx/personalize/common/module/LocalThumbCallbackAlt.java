/*
 * Second image-load callback for the local module grid, with the same steps. It looks up the cell
 * whose tag matches, sets the drawable and fades it from 0.7 to 1.0 alpha over 1000 ms.
 */
package com.baidu.dx.personalize.common.module;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class LocalThumbCallbackAlt implements ThemeImageLoader.ImageLoadCallback {
	final LocalModuleManagerView.ModuleAdapter holder;

	LocalThumbCallbackAlt(LocalModuleManagerView.ModuleAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String tag) {
		// A null grid means the view is gone, so the callback does nothing.
		if (holder.gridView == null)
			return;
		// A missing view, for example a recycled cell, or a null drawable leaves the grid
		// unchanged.
		ImageView imgView = (ImageView) holder.gridView.findViewWithTag(tag);
		if (imgView != null && drawable != null) {
			imgView.setImageDrawable(drawable);
			AlphaAnimation alpha = new AlphaAnimation(0.7f, 1.0f);
			alpha.setDuration(1000);
			imgView.startAnimation(alpha);
		}

	}

}
