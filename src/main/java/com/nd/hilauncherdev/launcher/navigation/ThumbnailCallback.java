/*
 * Sets a contact icon loaded by URL on a child row, but only if that row still shows an item with
 * the same URL.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.graphics.Bitmap;

/**
 * 获取缩略图回调
 */
class ThumbnailCallback implements com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager.Callback {

    final SearchResultAdapter outer;
    final SearchResultAdapter.ViewHolder holder;

    ThumbnailCallback(SearchResultAdapter outer, SearchResultAdapter.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String imgUrl) {
        // Recycling points holder.item at a different item, so a load that finishes late for the
        // old item is ignored.
        if (null != bitmap && null != imgUrl && imgUrl.equals(holder.item.getIconUrl())) {
            holder.icon.setImageBitmap(bitmap);
        }
    }
}
