/*
 * Holds one image request's holder, hidePb flag and listener, and passes the loaded bitmap to
 * detailView.applyLoadedImage.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.HotLoadListener;

class ImageLoadCallback implements ContentCallback {

    private final DXHotDetailView detailView;
    private final DXHotItemHolder h;
    private final boolean hidePb;
    private final HotLoadListener cb;

    ImageLoadCallback(DXHotDetailView detailView, DXHotItemHolder h, boolean hidePb, HotLoadListener cb) {
        this.detailView = detailView;
        this.h = h;
        this.hidePb = hidePb;
        this.cb = cb;
    }

    @Override
    public void onContentLoaded(long t, String url, Object result, boolean notRequested) {
        Bitmap bm = (Bitmap) result;
        // The URL leaves pendingUrls only for a non-null bitmap, so a failed load stays pending.
        // applyLoadedImage is called with null as well.
        if (null != bm && detailView.pendingUrls.contains(url)) {
            detailView.pendingUrls.remove(url);
        }
        detailView.applyLoadedImage(h, hidePb, cb, t, bm);
    }

}
