/*
 * When a category icon finishes loading, finds the image view in the list tagged with that icon
 * id. It sets the drawable there with a short fade-in.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader.ImageLoadCallback;

class FadeInImageCallback implements
        ImageLoadCallback {
	final ListView listView;
	final WallPaperClassifyListView view;

	FadeInImageCallback(WallPaperClassifyListView view, ListView listView) {
		this.view = view;
		this.listView = listView;
	}

	@Override
    public void onImageLoaded(Drawable drawable, String iconId) {
		if (this.listView != null) {
			// The lookup is by tag, not position. If the row has been recycled and retagged, no
			// view matches and the image is dropped.
			View iconImageView = this.listView.findViewWithTag(iconId);
			if (iconImageView != null && drawable != null) {
				ImageView iv = (ImageView) iconImageView;
				iv.setImageDrawable(drawable);
				// The fade runs from 70% to full opacity over 500 ms.
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.7F,
						1.0F);
				alphaAnimation.setDuration(500);
				iv.startAnimation(alphaAnimation);
			}
		}
	}
}
