/*
 * Tag-matched image callback for the online preview activity's gallery. Nothing happens if the
 * gallery, a matching view or the drawable is missing.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader.ImageLoadCallback;

/**
 * Puts a loaded image into the slide of holder.gallery whose view tag equals iconId.
 */
class OnlineImageCallback
        implements
        ImageLoadCallback {
	final MyPhoneOnlineImagePreviewActivity.ImageGalleryAdapter holder;

	OnlineImageCallback(MyPhoneOnlineImagePreviewActivity.ImageGalleryAdapter holder) {
		this.holder = holder;
	}

	@Override
    public void onImageLoaded(Drawable drawable, String iconId) {
		if (this.holder.gallery != null) {
			View iconImageView = this.holder.gallery
					.findViewWithTag(iconId);
			if (iconImageView != null && drawable != null) {
				ImageView iv = (ImageView) iconImageView;
				iv.setImageDrawable(drawable);
			}
		}
	}
}
