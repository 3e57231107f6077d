/*
 * Sends a tap on a theme grid cell to the matching detail screen. It reads the cell's holder from
 * the view tag, reports the 1-based position, and picks a screen from the item and the list type.
 * Most-detail items and DEFAULT lists open the most-detail screen, type 2 items open the series
 * screen, and all other list types open the new detail screen. Theme screens get the adapter's
 * loaded ID list and the tapped position so they can page across the list.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ThemeListItemClickListener implements AdapterView.OnItemClickListener  {
    final ThemeShopV2ForThemeList list;


    ThemeListItemClickListener(ThemeShopV2ForThemeList list) {
        this.list = list;
    }

    //主题点击
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeShopV2ForThemeList.ThemeAdapter adapter = (ThemeShopV2ForThemeList.ThemeAdapter) list.gridView.getAdapter();
        // Collected before branching, though the series branch does not use it.
        ArrayList themeIds = adapter.getLoadedNames();

        ThemeShopV2ForThemeList.ThemeGridHolder vh = (ThemeShopV2ForThemeList.ThemeGridHolder) view.getTag();
        // trackNew gets a 1-based position, so the first cell reports 1.
        list.trackNew(position + 1);

        if (vh.item.isMostDetail()) {
            Intent shopDetailIntent = new Intent().setClass(list.context, ThemeShopV2ThemeDetailMostActivity.class);

            shopDetailIntent.putExtra("themeid", vh.item.getId());
            shopDetailIntent.putExtra("type", list.listType.getIndex());
            shopDetailIntent.putStringArrayListExtra("listViewThemeIDs", themeIds);
            shopDetailIntent.putExtra("curThemePostion", position);

            list.context.startActivity(shopDetailIntent);
        } else if(2 == vh.item.getType()) {
            Intent seriesDetailIntent = new Intent().setClass(list.context, ThemeShopV6SeriesDetailActivity.class);
            seriesDetailIntent.putExtra("seriesId", vh.item.getId());
            list.context.startActivity(seriesDetailIntent);
        } else {
            switch (list.listType) {
                case DEFAULT:
                    Intent shopDetailIntent = new Intent().setClass(list.context, ThemeShopV2ThemeDetailMostActivity.class);

                    shopDetailIntent.putExtra("themeid", vh.item.getId());
                    shopDetailIntent.putExtra("type", list.listType.getIndex());
                    shopDetailIntent.putStringArrayListExtra("listViewThemeIDs", themeIds);
                    shopDetailIntent.putExtra("curThemePostion", position);

                    list.context.startActivity(shopDetailIntent);
                    break;
                default:
                    Intent detail = new Intent().setClass(list.context, ThemeShopV2ThemeDetailNewActivity.class);
                    detail.putExtra("themeid", vh.item.getId());
                    detail.putExtra("type", list.listType.getIndex());
                    detail.putStringArrayListExtra("listViewThemeIDs", themeIds);
                    detail.putExtra("curThemePostion", position);
                    // The shared listener object's themeId is overwritten with the tapped item
                    // before it is sent as extra_entry, so it names the last tapped theme.
                    if (list.listener != null) {
                        list.listener.themeId = vh.item.getId();
                        detail.putExtra("extra_entry", list.listener);
                    }

                    list.context.startActivity(detail);
            }
        }
    }
}
