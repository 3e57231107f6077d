/*
 * Opens the theme detail screen for the first theme in a row of three, passing the full list of
 * theme IDs so the detail screen gets the clicked theme's place in that list.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.constants.ThemeListType;

class ThemeCategoryFirstClickListener implements View.OnClickListener {
	
	private final String themeId;
	private final int index;
	final CategoryThemeAdapter owner;
	
	ThemeCategoryFirstClickListener(final CategoryThemeAdapter owner, final String id, final int index) {
		this.owner = owner;
		this.themeId = id;
		this.index = index;
	}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent().setClass(this.owner.parent.context, ThemeShopV2ThemeDetailNewActivity.class);
			intent.putExtra("themeid", this.themeId);
			intent.putStringArrayListExtra("listViewThemeIDs", owner.themeIds);
			// The position is the row index times three, so row 2 gives position 6.
			intent.putExtra("curThemePostion", this.index * 3);
			intent.putExtra("type", ThemeListType.THEMECATAGORY.getValue());
			this.owner.parent.context.startActivity(intent);
		}
}
