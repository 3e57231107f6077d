/*
 * Retry handler for the ranking view: passing the current params back to setParams restarts
 * loading.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class RankingRetryClickListener implements View.OnClickListener {
    final ThemeShopV2ForRankingView view;

    RankingRetryClickListener(ThemeShopV2ForRankingView view) {
        this.view = view;
    }

    public void onClick(View view) {
        this.view.setParams(this.view.params);
    }
}
