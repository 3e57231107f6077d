package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.widget.TextView;

import com.daldato.launcher2.R;

/**
 * Makes its category the active one: the title gets the active background, the previous title
 * loses it, and the selection listener hears the new index. A tap on the active one does nothing.
 */
class CategoryClickListener implements View.OnClickListener {

    private final DXHotCategoryListScrollView listView;
    private final int position;
    private final TextView title;

    CategoryClickListener(DXHotCategoryListScrollView listView, int position, TextView title) {
        this.listView = listView;
        this.position = position;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (listView.activeIndex == position) {
            return;
        }
        View previous = listView.categoryContainer.getChildAt(listView.activeIndex);
        if (previous != null) {
            previous.findViewById(R.id.dhhot_category_item_title).setBackgroundResource(android.R.color.transparent);
        }
        title.setBackgroundResource(R.drawable.dxhot_segment_active_middle);
        listView.activeIndex = position;
        if (listView.selectionListener != null) {
            listView.selectionListener.onIndexSelected(position);
        }
    }
}
