/*
 * Starts a new background hotword load on each tap of the refresh button, so repeated taps start
 * separate loads.
 */
package com.baidu.dx.personalize.search.activity;

/**
 * 重新刷新的点击事件监听器。
 */
class RefreshClickListener implements android.view.View.OnClickListener {

    final ThemeShopHotwordActivity activity;

    RefreshClickListener(ThemeShopHotwordActivity activity) {
        this.activity = activity;
    }


    public void onClick(android.view.View view) {
        this.activity.loadHotwords();
    }
}
