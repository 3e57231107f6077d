/*
 * Opens the theme detail page for a clicked theme in a category list, passing the adapter's full
 * theme id list so the detail page can move between themes.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;

class ThemeCategoryClickListener implements View.OnClickListener {
    final ThemeShopV2ForAuthorPageList.ThemeItemAdapter owner;
    final String themeId;
    final int position;

    ThemeCategoryClickListener(ThemeShopV2ForAuthorPageList.ThemeItemAdapter owner, String themeId, int position) {
        this.owner = owner;
        this.themeId = themeId;
        this.position = position;
    }

    @Override
	public void onClick(View view) {
        Intent intent = new Intent().setClass(owner.outer.context, ThemeShopV2ThemeDetailNewActivity.class);
		intent.putExtra("themeid", themeId);
		// owner.themeIds is sent as it is at click time.
		intent.putStringArrayListExtra("listViewThemeIDs", owner.themeIds);
		// The start index is the row position times three, so position 2 gives 6.
		intent.putExtra("curThemePostion", position * 3);
		intent.putExtra("type", ShopCategory.THEMECATAGORY.getIndex());
        owner.outer.context.startActivity(intent);
    }
}
