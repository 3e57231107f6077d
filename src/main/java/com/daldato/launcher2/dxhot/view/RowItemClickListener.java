/*
 * Opens the screen for a tapped shelf row item. A special tab goes to the category screen when it
 * has multiple pairs and to the grid otherwise, carrying the tab. Any other tab opens the detail
 * screen for the item at the captured position. In both cases the row's full item list is
 * attached, and the scroller is hidden first.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotCategoryActivity;
import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.activity.DXHotGridActivity;

class RowItemClickListener implements View.OnClickListener {
    final DXHotShelfRowView rowView;
    final int position;

    RowItemClickListener(DXHotShelfRowView dxHotShelfRowView, int index) {
        rowView = dxHotShelfRowView;
        position = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (rowView.tab.isSpecial()) {
            if (rowView.tab.hasMultiplePairs()) {
                intent.setClass(rowView.mContext, DXHotCategoryActivity.class);
            } else {
                intent.setClass(rowView.mContext, DXHotGridActivity.class);
            }
            intent.putExtra("item", rowView.tab);
        } else {

            intent.setClass(rowView.mContext, DXHotDetailActivity.class);
            intent.putExtra("tab", rowView.tab);
            intent.putExtra("category", rowView.tab.getTopCategory());
            intent.putExtra("item", (Parcelable) rowView.items.get(position));
            intent.putExtra("position", position);
            intent.putExtra("referer", "hot");
        }

        rowView.scroller.setVisibility(View.INVISIBLE);

        intent.putExtra("fromTab", 1);
        // putExtra replaces any value under the same key, so the intent carries fromTab 6.
        intent.putExtra("fromTab", 6);
        intent.putParcelableArrayListExtra("plugin_list", rowView.items);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rowView.mContext.startActivity(intent);
    }
}
