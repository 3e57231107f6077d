/*
 * Selects one category tab. A tap on the already active index does nothing; otherwise every tab
 * body in the container loses its background, the TextView given at construction gets the pressed
 * drawable, activeIndex is updated, and the selection listener, if there is one, is told the new
 * index.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.launcher2.R;

class CategoryTabClickListener implements View.OnClickListener{

    final DXHotCategoryListScrollView categoryScrollView;
    final int index;
    final TextView tabView;

    CategoryTabClickListener(DXHotCategoryListScrollView categoryScrollView, int index,
            TextView tabView) {
        this.categoryScrollView = categoryScrollView;
        this.index = index;
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        if (index == categoryScrollView.activeIndex) {
            return;
        }
        int count = categoryScrollView.categoryContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup tab = (ViewGroup) categoryScrollView.categoryContainer.getChildAt(i);
            if (tab != null) {
                View tabBody = tab.findViewById(R.id.category_tab_body);
                tabBody.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        }
        tabView.setBackgroundResource(R.drawable.dx_hot_bottom_button_selector_pressed);
        // activeIndex is set before the listener runs, so the listener sees the new selection and
        // a repeat tap on this tab is ignored.
        categoryScrollView.activeIndex = index;

        if (categoryScrollView.selectionListener != null) {
            categoryScrollView.selectionListener.onIndexSelected(index);
        }
    }

}
