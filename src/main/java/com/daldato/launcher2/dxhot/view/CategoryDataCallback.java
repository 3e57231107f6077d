/*
 * Turns the category list response into either a build signal or an error signal on the category
 * view's handler. A null response, or a parse that returns null, sends message 16, which
 * CategoryHandler turns into showError; a parsed list is stored in itemList, and message 12
 * carries its size in arg1 so the handler can create an adapter with that many rows.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotTab;

import java.util.ArrayList;

class CategoryDataCallback implements ContentCallback{

    final DXHotCategoryView categoryView;

    CategoryDataCallback(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onContentLoaded(long tag, String url, Object object, boolean showLoading) {
        // Nothing is parsed or stored once the handler is gone.
        if (categoryView.mHandler == null) {
            return;
        }
        if (object == null) {
            if (categoryView.mHandler != null) {
                Message msg = categoryView.mHandler.obtainMessage(16);
                categoryView.mHandler.sendMessage(msg);
            }
        } else {
            categoryView.itemList = DXHotParser
                    .parseCategories((String) object);
            if (categoryView.itemList != null && categoryView.mHandler != null) {
                Message msg = categoryView.mHandler.obtainMessage(12);
                msg.arg1 = categoryView.itemList.size();
                categoryView.mHandler.sendMessage(msg);
            } else if (categoryView.mHandler != null) {
                Message msg = categoryView.mHandler.obtainMessage(16);
                categoryView.mHandler.sendMessage(msg);
            }
        }
    }

}
