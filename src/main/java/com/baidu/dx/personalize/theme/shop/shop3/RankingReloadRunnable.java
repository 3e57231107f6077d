/*
 * Reloads the ranking at the current pageIndex, unlike load-more, which asks for pageIndex + 1.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class RankingReloadRunnable implements Runnable {
    final ThemeShopV2ForRankingView view;

    RankingReloadRunnable(ThemeShopV2ForRankingView view) {
        this.view = view;
    }

    public void run() {
        this.view.loadByType(this.view.pageIndex, this.view.columnCount);
    }
}
