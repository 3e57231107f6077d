/*
 * Fills one slot of the detail view once its full data arrives. The response is parsed by source
 * type, stored in the holder at position and tagged onto that slot's image view. For a refresh or
 * for the selected slot, three handler updates are sent, and a refresh also makes the item the
 * current one.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

class DetailItemCallback implements ContentCallback{

    final DXHotDetailView detailView;

    final int source;
    final int position;
    final boolean refresh;

    DetailItemCallback(DXHotDetailView detailView, int source, int position, boolean refresh) {
        this.detailView = detailView;
        this.source = source;
        this.position = position;
        this.refresh = refresh;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        DXHotBaseItem temp = null;
        // Only sources 1 and 3 are parsed; for any other source temp stays null and the response
        // is dropped.
        if (source == 1) {
            temp = DXHotParser.parseApk((String) object);
        } else if (source == 3) {
            temp = DXHotParser.parseImage((String) object);
        }
        if (temp != null) {
            temp.enabled = true;
            detailView.items.get(position).item = temp;
            detailView.items.get(position).actionEnabled = true;
            // attach the loaded holder to the image view already shown
            if (detailView.slideView != null && detailView.slideView.getChildCount() > position) {
                View mView = detailView.slideView.getChildAt(position);
                if (mView != null) {
                    // This local variable shadows the field, so the holder is read through
                    // this.detailView.
                    DXHotDetailImageView detailView = (DXHotDetailImageView) mView
                            .findViewById(R.id.image_view);
                    detailView.setTag(this.detailView.items.get(position));
                }
            }
            if (refresh || position == detailView.slideView.getSelectedItemPosition()) {
                detailView.mHandler.sendEmptyMessage(48);
                detailView.mHandler.sendEmptyMessage(384);
                detailView.mHandler.sendEmptyMessage(192);
            }

            if (refresh) {
                detailView.currentItem = temp;
                // For list type 5 no message 0 is sent; isLoaded is set instead, which makes
                // DetailListCallback ignore later list responses.
                if (detailView.listType != 5) {
                    detailView.mHandler.sendEmptyMessage(0);
                } else {
                    detailView.isLoaded = true;
                }
            }
        }
    }

}
