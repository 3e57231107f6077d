/*
 * Item-click listener for the ranking view that takes no action for any position.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.AdapterView;

class RankingEmptyItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeShopV2ForRankingView view;

    RankingEmptyItemClickListener(ThemeShopV2ForRankingView view) {
        this.view = view;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
