/*
 * Merges a freshly loaded list into the detail view once, keeping the holder already shown in
 * place of its matching entry. It wraps each parsed item in a DXHotItemHolder and places the
 * existing first holder at the focused item's index. It then marks the view loaded, posts a
 * ShelfRefreshTask, and sends the position and message 12.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

import java.util.ArrayList;
import java.util.List;

class DetailListCallback implements ContentCallback{

    final DXHotDetailView detailView;

    DetailListCallback(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        if(detailView.isLoaded) {
            return;
        }
        List<DXHotBaseItem> resp = null;
        resp = (List) DXHotParser.parseMixedListNoCache((String) object);
        if (resp != null) {
            List<DXHotItemHolder> temp = new ArrayList<DXHotItemHolder>();
            resp.size();
            for (int i = 0; i < resp.size(); i++) {
                DXHotBaseItem baseItem = resp.get(i);
                // If several items match focusItemId, the last one wins.
                if (baseItem.id == detailView.focusItemId) {
                    detailView.currentPosition = i;
                }
                DXHotItemHolder item = new DXHotItemHolder(baseItem);
                temp.add(item);
            }
            if (detailView.currentPosition != -1) {
                // Example: items [A'] and a parsed list [X, A, Y] where A matches give index 1 and
                // items [X, A', Y].
                DXHotItemHolder item = detailView.items.remove(0);
                detailView.items = temp;
                detailView.items.remove(detailView.currentPosition);
                detailView.items.add(detailView.currentPosition, item);
            } else {
                // With no match, a parsed list [X, Y] becomes [A', X, Y] with position 0.
                detailView.currentPosition = 0;
                temp.add(detailView.currentPosition, detailView.items.get(detailView.currentPosition));
                detailView.items = temp;
            }
            detailView.isLoaded = true;
            detailView.post(new ShelfRefreshTask(this));
            Message positionMsg = Message.obtain(detailView.mHandler, 6);
            positionMsg.arg1 = detailView.currentPosition;
            detailView.mHandler.sendMessage(positionMsg);
            Message msg = Message.obtain(detailView.mHandler, 12);
            detailView.mHandler.sendMessage(msg);
        }
    }

}
