/*
 * Runs off the UI thread. It has ThemeRepository load the image for a theme id, then posts
 * SetImageUriRunnable to the detail activity's handler. That runnable shows the cached file in the
 * author image view.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeRepository;

class ImageUriLoadRunnable implements Runnable {

	final String themeId;
	final ThemeShopV2ThemeDetailMostActivity activity;
	
	ImageUriLoadRunnable(
			ThemeShopV2ThemeDetailMostActivity activity,
			String themeId
	) {
		this.activity = activity;
		this.themeId = themeId;
	}

	@Override
	public void run() {
		// The load runs before the cache path is derived, so the file is expected to exist by the
		// time the path is posted.
		ThemeRepository.loadImage(this.themeId);
		// 取本地图片路径
		String path = ShopConfig
				.getCachedFilePath(this.themeId, ThemeShopHelper.PIC_DIR);
		this.activity.handler.post(new SetImageUriRunnable(this, path));
	}
}
