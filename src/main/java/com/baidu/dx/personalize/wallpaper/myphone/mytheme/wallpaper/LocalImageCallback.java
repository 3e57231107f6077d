package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader.ImageLoadCallback;

/**
 * Puts a loaded image into the row of holder.listView whose view tag equals iconId.
 */
class LocalImageCallback
        implements
        ImageLoadCallback {
	final MyPhoneLocalImagePreviewActivity.LocalPreviewAdapter holder;

	LocalImageCallback(MyPhoneLocalImagePreviewActivity.LocalPreviewAdapter holder) {
		this.holder = holder;
	}

	@Override
    public void onImageLoaded(Drawable drawable, String iconId) {
		if (this.holder.listView != null) {
			View iconImageView = this.holder.listView
					.findViewWithTag(iconId);
			// If no view carries the tag, or the drawable is null, the image is dropped. The found
			// view must be an ImageView.
			if (iconImageView != null && drawable != null) {
				ImageView iv = (ImageView) iconImageView;
				iv.setImageDrawable(drawable);
			}
		}
	}
}
