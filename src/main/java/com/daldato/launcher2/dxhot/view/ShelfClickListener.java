/*
 * Opens the grid screen for the shelf row's current tab, passing its full tab list and launch
 * source, and calls onHidden on the scroll view before starting it.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotGridActivity;

class ShelfClickListener implements View.OnClickListener {
    final DXHorizontalScrollView scrollView;

    ShelfClickListener(DXHorizontalScrollView dxHorizontalScrollView) {
        scrollView = dxHorizontalScrollView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(scrollView.mContext, DXHotGridActivity.class);
        intent.putExtra("item", scrollView.shelfRowView.currentTab);
        intent.putExtra("tabList", scrollView.shelfRowView.tabList);
        intent.putExtra("from", "ha");
        intent.putExtra("referer", "hot");
        // The flag allows starting the activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        scrollView.onHidden();
        scrollView.mContext.startActivity(intent);
    }
}
