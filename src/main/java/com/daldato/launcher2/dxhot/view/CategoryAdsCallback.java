/*
 * Handles the ads response for the category screen: it parses the text into loadedItems, then
 * either redraws an ad header bitmap already cached under key -1 or starts loading the first ad's
 * image under that key. Results reach the view only through its handler, so nothing is parsed or
 * loaded once mHandler is null.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotAds;

class CategoryAdsCallback implements ContentCallback{

    final DXHotCategoryView categoryView;

    CategoryAdsCallback(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onContentLoaded(long requestId, String url, Object response,
            boolean showLoading) {
        if (categoryView.mHandler != null && response != null) {
            categoryView.loadedItems =
                    DXHotParser.parseAds((String) response);
            // A cached entry for key -1 skips the download; message 13 makes CategoryHandler show
            // it as the header image.
            if (categoryView.bitmapCache.containsKey(-1)) {
                Message msg = categoryView.mHandler.obtainMessage(13);
                categoryView.mHandler.sendMessage(msg);
            } else if (categoryView.loadedItems != null && categoryView.loadedItems.size() >= 1) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("XXL", "DXHotCategoryView onComplete...");
                }
                categoryView.dataManager
                        .getImage(-1, ((DXHotAds) categoryView.loadedItems.get(0)).getImageUrl(categoryView.context),
                                categoryView.imageLoadListener);
            }
        }
    }

}
