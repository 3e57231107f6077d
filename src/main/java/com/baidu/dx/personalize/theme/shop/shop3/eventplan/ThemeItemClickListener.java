/*
 * Opens the theme detail screen for a tapped grid cell. It passes the theme's id, the NEW category
 * index, every loaded theme id in grid order, and the tapped position.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;

import java.util.ArrayList;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final EveryDayView owner;

    ThemeItemClickListener(EveryDayView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, 
                            long id) {
        ArrayList ids =  
            ((EveryDayView.ThemeGridAdapter) owner.gridView.getAdapter()).getIds();


        // The tag is the ThemeViewHolder set in getView, whose theme field holds the theme
        // currently shown in that cell.
        EveryDayView.ThemeViewHolder viewHolder = (EveryDayView.ThemeViewHolder) view.getTag();

        Intent i = new Intent().setClass(owner.context, ThemeShopV2ThemeDetailNewActivity.class);
        i.putExtra("themeid", viewHolder.theme.getId());
        i.putExtra("type", ShopCategory.NEW.getIndex());

        i.putStringArrayListExtra(
                "listViewThemeIDs", ids);
        // The position indexes into ids because the adapter appends items and ids in the same
        // order.
        i.putExtra("curThemePostion", position);

        owner.context.startActivity(i);

    }

}
