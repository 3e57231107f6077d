/*
 * Passes a loaded detail image, or null on failure, to the detail view's onImageLoaded, then sends
 * message 24 with the item holder to its handler.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.HotLoadListener;

class DetailImageCallback implements ContentCallback{

    final DXHotDetailView detailView;
    final DXHotItemHolder item;
    final HotLoadListener task;

    DetailImageCallback(DXHotDetailView detailView, DXHotItemHolder item,
            HotLoadListener task) {
        this.detailView = detailView;
        this.item = item;
        this.task = task;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        Bitmap temp = (Bitmap) object;
        if (temp != null) {
            // Only a successful load removes the URL from pendingUrls; a failed URL stays listed
            // as pending.
            if (detailView.pendingUrls.contains(url)) {
                detailView.pendingUrls.remove(url);
            }
        }
        detailView.onImageLoaded(item, task, tag, temp);

        Message msg = Message.obtain(detailView.mHandler, 24);
        msg.obj = item;
        detailView.mHandler.sendMessage(msg);
    }

}
