/*
 * Parses the tab list response into the shelf view's tabList and reports the outcome to its
 * handler: message 10 when parsing gave a list, 12 when it gave null.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;

class TabListCallback implements ContentCallback{

    final DXHotShelfViewHandler holder;

    TabListCallback(DXHotShelfViewHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        // The result is stored even when no handler is attached, so tabList can change without any
        // message being sent.
        holder.shelfView.tabList = DXHotParser.parseTabList((String) object);
        if (holder.shelfView.mHandler != null) {
            if (holder.shelfView.tabList != null) {
                Message msg = holder.shelfView.mHandler.obtainMessage();
                msg.what = 10;
                holder.shelfView.mHandler.sendMessage(msg);
            } else {
                Message msg = holder.shelfView.mHandler.obtainMessage();
                msg.what = 12;
                holder.shelfView.mHandler.sendMessage(msg);
            }
        }
    }

}
