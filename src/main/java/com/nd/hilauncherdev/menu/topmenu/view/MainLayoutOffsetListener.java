package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * 主容器偏移监听器
 *
 */
class MainLayoutOffsetListener implements AnimatorUpdateListener {
    
    final TopMenuMainLayout layout;
    
    MainLayoutOffsetListener(TopMenuMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        // Goes through layout.setOffset, not the drawstring view, and never resets at 0.
        layout.setClipHeight(offset);
        
        // At the full index-1 screen size auto-scroll is always switched off, whichever way the
        // animation runs.
        if (offset == DisplayUtils.getScreenSize()[1]) {
            layout.contentLayout.setAutoScrollEnabled(false);
        }
    }
}
