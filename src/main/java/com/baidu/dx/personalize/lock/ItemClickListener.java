/*
 * Opens the module detail screen for the tapped theme in the best-list grid. It reads the item
 * from the grid's GridAdapter and passes its id along with resType 80001, the same type value that
 * LockBestListLayout.requestPage asks for.
 */
package com.baidu.dx.personalize.lock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.common.module.ThemeShopV6ModuleDetailActivity;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;

/** Handle theme selected. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    // The object to process.
    final LockBestListLayout layout;

    /**
     * Creates an instance of the listener.
     *
     * @param layout The object to process.
     */
    ItemClickListener(LockBestListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView parent, final View v, int position, long id) {
        LockBestListLayout.GridAdapter adapter;
        Intent intent;
        ThemeItem theme;
        adapter = (LockBestListLayout.GridAdapter) layout.gridView.getAdapter();
        // The position indexes the adapter's own list, which holds only items that survived id
        // deduplication.
        theme = (ThemeItem) adapter.getItem(position);

        intent = new Intent().setClass(layout.context, ThemeShopV6ModuleDetailActivity.class);
        // moduleId is sent as an int, converted from the theme's id by ShopUtils.toInt.
        intent.putExtra("moduleId", ShopUtils.toInt(theme.getId()));
        intent.putExtra("resType", 80001);
        layout.context.startActivity(intent);
    }
}
