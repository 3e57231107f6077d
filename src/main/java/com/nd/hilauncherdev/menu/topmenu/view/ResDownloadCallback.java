package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

/** 资源下载回调 */
class ResDownloadCallback implements ThemeImageLoader.ImageLoadCallback {

	final BoutiqueResClickListener listener;
	private final String url;
	
	ResDownloadCallback(BoutiqueResClickListener listener, String cacheFilePath) {
		this.listener = listener;
		// This is the local cache path, not the remote link. The url passed to onImageLoaded is the
		// remote link.
		this.url = cacheFilePath;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		// Open only if the download succeeded and the layout still shows the same link. Otherwise
		// show the other toast.
		if (drawable != null && listener.layout.resource.jumpUrl.equals(url)) {
			listener.layout.recordChannel(this.url);
		} else {
			ToastUtil.show(listener.layout.getContext(), 2131363424);
		}
	}
	
}
