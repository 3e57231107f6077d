/*
 * Parses a loaded mixed list into the row's items, then posts a message to the row's handler.
 * Request key 100 maps to code 40 and 101 maps to code 20; any other key sends code 0.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;

class RowDataCallback implements ContentCallback {

    final DXHotShelfRowView rowView;

    RowDataCallback(DXHotShelfRowView dxHotShelfRowView) {
        rowView = dxHotShelfRowView;
    }

    @Override
    public void onContentLoaded(long index, String url, Object content, boolean fromCache) {
        rowView.items = DXHotParser.parseMixedListNoCache((String) content);

        // RowViewHandler does the same work for every code.
        Message msg = rowView.mHandler.obtainMessage();

        switch ((int) index) {
            case 100:
                msg.what = 40;
                break;
            case 101:
                msg.what = 20;
                break;
            default:
                break;
        }
        rowView.mHandler.sendMessage(msg);
    }
}
