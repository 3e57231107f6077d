/*
 * Applies a loaded icon, carried by message 100, to the shelf item at position arg1 in the scroll
 * view's content layout, on the handler's own thread.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ScrollViewHandler extends Handler {
    final DXHorizontalScrollView scrollView;

    ScrollViewHandler(DXHorizontalScrollView dxHorizontalScrollView) {
        scrollView = dxHorizontalScrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Bitmap bm = (Bitmap) msg.obj;
                if (bm != null) {
                    int position = msg.arg1;

                    // The child at that position must exist and be a DXHotShelfItemView, or the
                    // lookup or the cast fails.
                    DXHotShelfItemView child = (DXHotShelfItemView) scrollView.contentLayout
                            .getChildAt(position);
                    child.setIconBitmap(bm);
                }
                break;
            default:
                break;
        }
    }
}
