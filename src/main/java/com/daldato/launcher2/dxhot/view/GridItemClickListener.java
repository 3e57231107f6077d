/*
 * Opens the detail screen for the grid item whose index is stored as the tapped icon's tag,
 * sending the grid's current tab and category with it.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

class GridItemClickListener implements View.OnClickListener {
    final GridViewAdapter adapter;

    GridItemClickListener(GridViewAdapter gridViewAdapter) {
        adapter = gridViewAdapter;
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();
        // A missing tag, or an index outside the current item list, is ignored, so such taps do
        // nothing.
        if (index != null && index >= 0 && index < adapter.gridView.items.size()) {
            DXHotBaseItem item = (DXHotBaseItem) adapter.gridView.items.get(index);

            Intent intent = new Intent();
            intent.setClass(adapter.gridView.getContext(), DXHotDetailActivity.class);
            intent.putExtra("fromTab", 1);
            intent.putExtra("tab", adapter.gridView.currentTab);
            intent.putExtra("category", adapter.gridView.currentCategory);
            intent.putExtra("item", item);
            intent.putExtra("position", index);
            intent.putExtra("referer", "list");
            adapter.gridView.getContext().startActivity(intent);
        }
    }
}
