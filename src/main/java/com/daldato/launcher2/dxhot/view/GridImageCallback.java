/*
 * Receives a loaded grid or header bitmap keyed by item id and stores it as a drawable in the grid
 * view's cache. It then clears that item's loading state and, unless the grid is scrolling, posts
 * message 30 so the handler can show it. Bitmaps for ids not in adPositions are dropped, as are
 * callbacks that arrive after the view has left its window.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.icon.IconUtilities;

class GridImageCallback implements ContentCallback {
    final DXHotGridView gridView;

    GridImageCallback(DXHotGridView dxHotGridView) {
        gridView = dxHotGridView;
    }

    @Override
    public void onContentLoaded(long index, String url, Object content, boolean fromCache) {
        if (gridView.mHandler == null || gridView.getContext() == null
                || gridView.getWindowToken() == null || gridView.adPositions == null) {
            return;
        }

        try {
            Bitmap bitmap = (Bitmap) content;
            if (bitmap == null || (gridView.adPositions != null && !gridView.adPositions.containsKey(index))) {
                return;
            }

            // only list header needs to scale
            if (index == gridView.adId) {
                // The header keeps its width, and its height is multiplied by screen width over
                // bitmap width. For example, a 360 by 200 bitmap on a 720-wide screen becomes 360
                // by 400.
                double rate = (1.0 * IconUtilities.getScreenWidth(gridView.getContext()))
                        / (1.0 * bitmap.getWidth());

                Bitmap temp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                        (int) (rate * bitmap.getHeight()), false);
                // The source is released only when the scaled copy is a separate bitmap.
                if (temp != bitmap) {
                    bitmap.recycle();
                }
                bitmap = temp;
            }

            gridView.cacheDrawable(Long.valueOf(index), new BitmapDrawable(gridView.getContext().getResources(),
                    bitmap));

            if (gridView.adPositions != null) {
                int pos = (Integer) gridView.adPositions.get(index);

                // Setting the state to false lets GridViewAdapter request this position again if
                // its cached drawable later turns up missing.
                gridView.loadingStates.put(pos, false);

                if (!gridView.scrolling) {
                    Message msg = gridView.mHandler.obtainMessage();
                    msg.what = 30;
                    msg.obj = Long.valueOf(index);
                    gridView.mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }
    }
}
