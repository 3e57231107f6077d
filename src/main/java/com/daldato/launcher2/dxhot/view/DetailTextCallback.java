/*
 * When content arrives, parses it as a tab list and stores it on the detail view. The result is
 * cast to String, so it must be the JSON text; the other arguments are unused.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;

class DetailTextCallback implements ContentCallback {

    private final DXHotDetailView detailView;
    DetailTextCallback(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onContentLoaded(long time, String url, Object result, boolean notRequested) {
        String descJson = (String) result;
        // Each call replaces the previous tab list.
        detailView.tabList = DXHotParser.parseTabList(descJson);
    }

}
