package com.nd.hilauncherdev.drawer.view.searchbox;

import android.graphics.Bitmap;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager;

/** Shows the app's icon once it is fetched, if the detail view still shows that app. */
class IconLoadCallback implements ImageCacheManager.Callback {

    final HotwordDetailInfoView.DetailHandler handler;
    final HotwordDetailInfoView view;

    IconLoadCallback(HotwordDetailInfoView.DetailHandler handler, HotwordDetailInfoView view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String imgUrl) {
        if (bitmap != null && imgUrl != null && imgUrl.equals(view.downloadInfo.getIconUrl())) {
            view.iconView.setImageBitmap(bitmap);
        }
    }
}
