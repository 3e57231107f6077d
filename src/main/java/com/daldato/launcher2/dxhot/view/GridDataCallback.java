/*
 * Routes grid responses to the grid view's handler by tag. Tag 1 carries ads, which are stored in
 * ads before message 20 is sent. Any other tag is a list request, and only the one whose tag
 * equals requestTime is used: it sends message 10 with the parsed list, or 40 when loading or
 * parsing failed.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

import java.util.ArrayList;

class GridDataCallback implements ContentCallback{

    final DXHotGridView gridView;

    GridDataCallback(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        if (gridView.mHandler == null || gridView.getContext() == null) {
            return;
        }
        if (object == null) {
            // Responses from older requests are dropped: with requestTime 5000, a reply tagged
            // 4000 sends nothing. A null ads reply under tag 1 also lands here.
            if (gridView.requestTime == tag) {
                gridView.mHandler.sendEmptyMessage(40);
            }
        } else if (tag != 1) {
            if (gridView.requestTime == tag) {
                ArrayList<DXHotBaseItem> updateData = (ArrayList) DXHotParser
                        .parseMixedListNoCache((String) object);
                Message msg = null;
                if (updateData != null) {
                    msg = gridView.mHandler.obtainMessage(10);
                    msg.obj = updateData;
                    gridView.mHandler.sendMessage(msg);
                } else {
                    gridView.mHandler.sendEmptyMessage(40);
                }
            }
        } else {
            // tag 1 carries the ads data
            ArrayList<DXHotAds> temp = DXHotParser.parseAds((String) object);
            if (temp != null) {
                gridView.ads = temp;
                gridView.mHandler.sendEmptyMessage(20);
            }
        }
    }

}
