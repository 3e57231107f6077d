/*
 * Receives a finished image load and sets the drawable on the item's ImageView only while the
 * loaded URL still equals the item's imageUrl, so older loads are ignored.
 */
package com.nd.hilauncherdev.widget.taobao.hotword;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/* 图片加载监听器 */
class ImageLoadCallback implements ThemeImageLoader.ImageCallback {
	final HotWordItem item;
	final ImageView imageView;
	
	ImageLoadCallback(HotWordItem hotWordItem, ImageView iconView) {
		item = hotWordItem;
		imageView = iconView;
	}
	
	@Override
	public void imageLoaded(Drawable drawable, String url) {
		if (url.equals(item.imageUrl)) {
			imageView.setImageDrawable(drawable);
		}
	}
}
