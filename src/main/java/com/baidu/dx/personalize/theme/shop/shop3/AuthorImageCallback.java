/*
 * Completes an asynchronous image load for the author page list by finding the row image whose tag
 * equals the loaded URI, setting the drawable on it and fading it in.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

class AuthorImageCallback implements ThemeImageLoader.ImageLoadCallback {

    final ThemeShopV2ForAuthorPageList pageList;
    final ListView listView;

    AuthorImageCallback(ThemeShopV2ForAuthorPageList pageList, ListView listView) {
        this.pageList = pageList;
        this.listView = listView;
    }

    @Override
	public void onImageLoaded(Drawable drawable, String uri) {
		if (listView != null) {
			// Views are matched by tag, so each ImageView must be tagged with its image URI; if
			// the row was recycled to another URI, no view matches and the result is dropped.
			ImageView imageView = (ImageView) listView.findViewWithTag(uri);
			if (imageView != null && drawable != null) {
					imageView.setImageDrawable(drawable);
				// Fades from 70% to full opacity over 500 ms.
				AlphaAnimation am = new AlphaAnimation(
						(float) 0.7, 1);
				am.setDuration(500);
				imageView.startAnimation(am);
			}
		}
	}
}
