/*
 * Loads the image for one ShopItem and posts it to the sliding view's handler, which runs
 * DrawableSetTask to put it on the target ImageView.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ShopItem;

class DrawableLoadTask implements Runnable{
	final CompaignSlidingView slidingView;
	final ShopItem item;
	final ImageView imageView;
	
	DrawableLoadTask(CompaignSlidingView slidingView, ShopItem item, ImageView imageView) {
		this.slidingView = slidingView;
		this.item = item;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		try {
			// Blank URLs, including ones made only of spaces, are skipped, and so is a null
			// drawable. In both cases the image stays unchanged.
			if (item.imageUrl != null && !item.imageUrl.trim().equals("")) {
				Drawable drawable = ThemeImageLoader
						.loadDrawable(item.imageUrl);
				if (drawable!=null) {
					slidingView.handler.post(new DrawableSetTask(this, drawable));
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
}
