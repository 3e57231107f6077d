/*
 * Stores each loaded bitmap in the category view's bitmapCache under the request tag, wrapped in a
 * SoftReference so memory pressure can clear it, then tells the handler to redraw: message 13 for
 * the ad header stored at tag -1, message 15 for any other tag.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;

import java.lang.ref.SoftReference;

class CategoryBitmapCallback implements ContentCallback{

    final DXHotCategoryView categoryView;

    CategoryBitmapCallback(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        if (categoryView.mHandler == null) {
            return;
        }
        Bitmap resp = (Bitmap) object;
        if (resp != null) {
            // Only the height is scaled: with screenWidth 1080 and a 540x200 bitmap, scale is 2.0
            // and the stored bitmap is 540x400.
            float scale = (float) (categoryView.screenWidth / (1.0 * resp.getWidth()));
            Bitmap scaledBmp = Bitmap.createScaledBitmap(resp, resp.getWidth(),
                    (int) (scale * resp.getHeight()), false);
            categoryView.bitmapCache.put((int) tag,
                    new SoftReference<Bitmap>(scaledBmp));
            if (categoryView.mHandler != null) {
                Message msg = null;
                if (tag == -1) {
                    msg = categoryView.mHandler
                            .obtainMessage(13);
                } else {
                    msg = categoryView.mHandler
                            .obtainMessage(15);
                }
                categoryView.mHandler.sendMessage(msg);
            }
        }
    }

}
