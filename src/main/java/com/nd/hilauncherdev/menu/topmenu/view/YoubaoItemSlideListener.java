/*
 * Handles a tap in the Youbao sliding view: it reads the tapped Period from the page's data list,
 * selects it on the layout, and locks scrolling.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.youbao.Period;

/**
 * 有宝项选中监听器
 *
 */
class YoubaoItemSlideListener implements CommonSlidingView.OnItemClickListener {

    final TopMenuYoubaoRecommendLayout layout;
    
    YoubaoItemSlideListener(TopMenuYoubaoRecommendLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(View v, int pos, int oldPos, int from, CommonSlidingItem page) {
        // pos indexes this page's own list and must lie in its range; a null entry is ignored, and
        // anything else must be a Period or the cast throws.
        Object sel = page.getDataList().get(pos);
        
        if (sel != null) {
            Period period = (Period) sel;
            layout.selectPeriod(period);
            // Scrolling is disabled only after a selection is made.
            layout.slidingView.setScrollEnabled(false);
        }
    }
}
