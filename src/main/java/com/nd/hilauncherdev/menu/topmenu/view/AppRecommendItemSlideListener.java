/*
 * Adapts the sliding view's item-click callback to the recommendation layout, passing only the
 * clicked view and its position on to layout.onItemClick.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * 下载项项选中监听器
 *
 */
class AppRecommendItemSlideListener implements CommonSlidingView.OnItemClickListener {

    final TopMenuAppRecommendLayout layout;
    
    AppRecommendItemSlideListener(TopMenuAppRecommendLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(View v, int pos, int oldPos, int from, CommonSlidingItem page) {
        // oldPos, from and page are dropped, so the layout works from the view and pos alone.
        layout.onItemClick(v, pos);
    }
}
