/*
 * Parses an ads response for one tab into the shelf view's adsList and sends message 11 with that
 * tab as obj, so the handler knows which tab the ads belong to. A null response, a failed parse or
 * a missing handler sends nothing, and adsList is shared and overwritten by each non-null
 * response.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotTab;

class TabAdsCallback implements ContentCallback{

    final DXHotShelfViewHandler holder;
    final DXHotTab tab;

    TabAdsCallback(DXHotShelfViewHandler holder, DXHotTab tab) {
        this.holder = holder;
        this.tab = tab;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        if (holder.shelfView.mHandler != null) {
            if (object != null) {
                holder.shelfView.adsList = DXHotParser.parseAds((String) object);
                if (holder.shelfView.adsList != null) {
                    Message msg = holder.shelfView.mHandler.obtainMessage();
                    msg.what = 11;
                    msg.obj = tab;
                    holder.shelfView.mHandler.sendMessage(msg);
                }
            }
        }
    }

}
