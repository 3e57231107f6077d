package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.OnSlideListener;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.youbao.Period;

/**
 * 有宝项选中监听器
 *
 */
class YoubaoItemSlideListener implements OnSlideListener {

    final TopMenuYoubaoRecommendLayout layout;
    
    YoubaoItemSlideListener(TopMenuYoubaoRecommendLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSlide(View v, int pos, int oldPos, int from, CommonSlidingItem page) {
        // Every non-null item must be a Period or the cast throws; null slots are ignored.
        Object sel = page.getItems().get(pos);
        
        if (sel != null) {
            Period period = (Period) sel;
            layout.selectPeriod(period);
            // Scrolling stays off after a selection until other code turns it back on.
            layout.slider.setScrollEnabled(false);
        }
    }
}
