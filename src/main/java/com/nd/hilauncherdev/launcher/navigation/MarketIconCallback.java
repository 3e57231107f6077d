package com.nd.hilauncherdev.launcher.navigation;

import android.graphics.Bitmap;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager;

/** Shows a fetched market icon if the row still shows the app it was fetched for. */
class MarketIconCallback implements ImageCacheManager.Callback {

    final SearchResultAdapter outer;
    final SearchResultAdapter.ViewHolder holder;

    MarketIconCallback(SearchResultAdapter outer, SearchResultAdapter.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String imgUrl) {
        if (null != bitmap && null != imgUrl && imgUrl.equals(holder.item.getIconUrl())) {
            holder.icon.setImageBitmap(bitmap);
        }
    }
}
