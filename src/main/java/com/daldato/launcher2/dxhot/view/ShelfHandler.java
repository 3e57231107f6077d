package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

/**
 * Drives the shelf's refresh: 13 asks for the tab list, 10 shows a loaded list (and asks for the
 * ads tab's items), 11 shows the ads (obj), 12 shows the failure.
 */
class ShelfHandler extends Handler implements ContentCallback {

    private final DXHotShelfView shelfView;
    private DXHotTab adTab;

    ShelfHandler(DXHotShelfView shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (shelfView.mHandler == null) {
            return;
        }
        switch (msg.what) {
            case 13:
                shelfView.manager.getContentWithFallback(0L, DXHotUrls.getProjectUrl(), this);
                break;
            case 10:
                shelfView.tabList = (DXHotTabList) msg.obj;
                adTab = shelfView.removeAdTab();
                if (adTab != null && adTab.listIds != null && adTab.listIds.length > 0) {
                    shelfView.manager.getContentWithFallback(1L,
                            DXHotUrls.getMaterialsUrl(adTab.id, adTab.listIds[0]), this);
                }
                shelfView.setTabList(shelfView.tabList);
                shelfView.showContent();
                break;
            case 11:
                shelfView.setAdItems((java.util.List) msg.obj, adTab);
                break;
            case 12:
                shelfView.showLoadFailed();
                break;
            default:
                break;
        }
    }

    /** Id 0 answers the tab list request, id 1 the ads request. */
    @Override
    public void onContentLoaded(long id, String url, Object content, boolean fromCache) {
        if (id == 0L) {
            DXHotTabList list = content == null ? null : DXHotParser.parseTabList((String) content);
            if (list != null) {
                obtainMessage(10, list).sendToTarget();
            } else if (shelfView.tabList == null) {
                sendEmptyMessage(12);
            }
        } else if (content != null) {
            obtainMessage(11, DXHotParser.parseAds((String) content)).sendToTarget();
        }
    }
}
