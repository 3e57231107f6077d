/*
 * Shows the next group of up to three related themes in the small gallery. It continues from the
 * activity's selectedIndex and wraps back to the start once the list runs out.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;

class MoreItemsClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;
    MoreItemsClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 点击“更多”时，右边的缩列图中加入更多的图
		ThemeShopV2ThemeDetailMostActivity.SameThemeAdapter adapter = (ThemeShopV2ThemeDetailMostActivity.SameThemeAdapter) this.activity.sameThemeGallery
                .getAdapter();
        adapter.clearThemes();
        // Each added item advances selectedIndex, and the loop stops after three.
        for (int i = this.activity.selectedIndex; i < this.activity.sameThemeList
                .size(); i++) {
            // 加一列，3个元素
            adapter.addTheme((ThemeItem) this.activity.sameThemeList
                    .get(i));
            this.activity.selectedIndex++;
            if (adapter.getCount() >= 3) {
                break;
            }
        }

        adapter.notifyDataSetChanged();
        this.activity.sameThemeGallery.setSelection(adapter.getCount() / 2);
        // A partial group means the list ended mid-group. For example, with 7 themes and
        // selectedIndex 6, one item is added, 7 % 3 is 1, and the index resets to 0.
        if (this.activity.selectedIndex % 3 != 0) {
            this.activity.selectedIndex = 0;
        }
        // 已经到最后，需要将selectedIndex设置为0
        if (this.activity.selectedIndex == this.activity.sameThemeList
                .size()) {
            this.activity.selectedIndex = 0;
        }
    }
}
