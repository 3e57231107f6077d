/*
 * Caches a loaded icon bitmap by its url and passes it to the scroll view's handler as message
 * 100, with the child position from arg, so ScrollViewHandler can set it on that child. Null
 * bitmaps are dropped.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;

class ScrollImageCallback implements ContentCallback {
    final DXHorizontalScrollView scrollView;

    ScrollImageCallback(DXHorizontalScrollView dxHorizontalScrollView) {
        scrollView = dxHorizontalScrollView;
    }

    @Override
    public void onContentLoaded(long arg, String url, Object content, boolean fromCache) {
        Bitmap bm = (Bitmap) content;

        if (bm != null) {
            scrollView.imageCache.put(url, bm);

            Message msg = scrollView.mHandler
                    .obtainMessage(100);
            msg.obj = bm;
            msg.arg1 = (int) arg;
            scrollView.mHandler.sendMessage(msg);
        }
    }
}
