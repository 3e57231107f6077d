/*
 * Opens the grid screen for one category, passing the current tab and the category at the position
 * captured when the row was bound.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotGridActivity;

class CategoryItemClickListener implements View.OnClickListener {

    final CategoryViewAdapter adapter;
    final int position;

    CategoryItemClickListener(CategoryViewAdapter categoryViewAdapter, int index) {
        adapter = categoryViewAdapter;
        position = index;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.categoryView.context, DXHotGridActivity.class);
        // The flag lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("item", adapter.categoryView.currentTab);
        intent.putExtra("category", (Parcelable) adapter.categoryView.itemList.get(position));
        adapter.categoryView.context.startActivity(intent);

    }

}
