/*
 * Puts each asynchronously loaded preview into the ImageView in seriesLayout whose tag equals the
 * image url, then plays the shop image animation.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.anim.ShopAnimations;

class SeriesImageCallback implements AsyncDrawableLoader.ImageLoadCallback {
	
	final SeriesMessageHandler handler;

	SeriesImageCallback(SeriesMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {
		// A missing layout, a view no longer tagged with that url, or a null drawable leaves the
		// current image as it is.
		if (handler.activity.seriesLayout != null) {
			ImageView imageView=(ImageView) handler.activity.seriesLayout
					.findViewWithTag(imageUrl);
			if (imageView != null) {
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
					imageView
							.startAnimation(ShopAnimations.createImageAnimation());
				}
			}
		}
	}
}
