/*
 * Stores the parsed category list on the scroll view and sends message 1, which
 * CategoryListScrollHandler uses to rebuild the tabs.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotTab;

import java.util.ArrayList;

class CategoryListDataCallback implements ContentCallback{

    final DXHotCategoryListScrollView categoryScrollView;

    CategoryListDataCallback(DXHotCategoryListScrollView categoryScrollView) {
        this.categoryScrollView = categoryScrollView;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        if (categoryScrollView.mHandler == null || object == null) {
            return;
        }
        // A parse that yields null still replaces categories and sends the message; the handler
        // then returns without touching the tabs.
        categoryScrollView.categories = DXHotParser.parseCategories((String) object);
        categoryScrollView.mHandler.obtainMessage(1).sendToTarget();
    }

}
