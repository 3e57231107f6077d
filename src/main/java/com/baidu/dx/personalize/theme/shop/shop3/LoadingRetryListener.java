/*
 * Lets the loading-state view's retry action reload the page: each onRetry calls the activity's
 * loadDetail again.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;

class LoadingRetryListener implements LoadingStateView.LoadingStateListener {
    final ThemeShopV2ThemeDetailNewActivity activity;

    LoadingRetryListener(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadDetail();
    }
}
