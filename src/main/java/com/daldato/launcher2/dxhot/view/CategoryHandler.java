/*
 * Runs on the handler's thread and applies the results that the category callbacks post, so every
 * view change for the category screen happens here. Codes it does not list are ignored.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.SoftReference;

class CategoryHandler extends Handler{

    final DXHotCategoryView categoryView;

    CategoryHandler(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap temp;
        switch (msg.what) {
            case 16:
                categoryView.showError();
                break;
            case 12:
                // arg1 is the row count from CategoryDataCallback; the adapter is rebuilt on each
                // such message, and the loading and retry views are hidden.
                int mCount = msg.arg1;
                categoryView.listAdapter = new CategoryViewAdapter(categoryView, mCount);
                categoryView.listView.setAdapter(categoryView.listAdapter);
                categoryView.loadingLayout.setVisibility(View.GONE);
                categoryView.loadingIcon.setVisibility(View.GONE);
                categoryView.retryButton.setVisibility(View.GONE);
                categoryView.loadingIcon.postDelayed(categoryView.errorTask, 1000);
                break;
            case 14:
                // This is the same task that runs after a build, but here it runs almost at once.
                categoryView.loadingIcon.postDelayed(categoryView.errorTask, 1);
                break;
            case 13:
                if (categoryView.headerImage != null) {
                    temp = null;
                    if (categoryView.bitmapCache.containsKey(-1)) {
                        // The SoftReference may have been cleared by the garbage collector, in
                        // which case get returns null and the header keeps its previous image.
                        temp = ((SoftReference<Bitmap>) categoryView.bitmapCache.get(-1)).get();
                    }
                    if (temp != null) {
                        categoryView.headerImage.setImageBitmap(temp);
                    }
                }
                break;
            case 15:
                if (categoryView.listAdapter != null) {
                    categoryView.listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
