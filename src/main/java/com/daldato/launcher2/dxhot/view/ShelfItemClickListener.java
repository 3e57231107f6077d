package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;

/**
 * Opens the detail screen at this item of the row, with the row's items as the list to page
 * through.
 */
class ShelfItemClickListener implements View.OnClickListener {

    private final DXHotShelfRowView rowView;
    private final int position;

    ShelfItemClickListener(DXHotShelfRowView rowView, int position) {
        this.rowView = rowView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(rowView.mContext, DXHotDetailActivity.class);
        intent.putExtra("tab", rowView.currentTab);
        intent.putExtra("category", rowView.currentTab.getDefaultCategory());
        intent.putExtra("item", (Parcelable) rowView.items.get(position));
        intent.putExtra("position", position);
        intent.putExtra("referer", "hot");
        intent.putExtra("fromTab", 6);
        intent.putParcelableArrayListExtra("plugin_list", rowView.items);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rowView.mContext.startActivity(intent);
    }
}
