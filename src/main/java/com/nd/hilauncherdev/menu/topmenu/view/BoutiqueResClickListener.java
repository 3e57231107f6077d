/*
 * Handles a click on the layout's wallpaper resource by keeping a local copy of the image its
 * jumpUrl points to and passing that file's path to the layout's recordChannel. A cached file is
 * used at once. Otherwise a toast is shown and ThemeImageLoader downloads the image to the same
 * path, with a ResDownloadCallback to finish the work.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

import java.io.File;

/** 精品资源关键点击事件 */
class BoutiqueResClickListener implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;
	
	BoutiqueResClickListener(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(layout.resource.jumpUrl)) {
			return;
		}
		
		// The file name is a digest of the link plus .jpg inside the wallpaper folder, so the same
		// link always maps to the same cached file.
		String cacheFilePath = WallpaperUtils.wallpaperDir + "/" + SecurityUtil.digest(layout.resource.jumpUrl) + ".jpg";
		
		if (new File(cacheFilePath).exists()) {
			layout.recordChannel(cacheFilePath);
		} else {
			ToastUtil.show(layout.getContext(), 2131363423);
			ThemeImageLoader loader = new ThemeImageLoader();
			loader.loadImage(layout.resource.jumpUrl, new ResDownloadCallback(this, cacheFilePath), cacheFilePath);
		}
		
		// Reported for both the cached and the download path, but not when jumpUrl is empty.
		StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "bz");
	}

}
