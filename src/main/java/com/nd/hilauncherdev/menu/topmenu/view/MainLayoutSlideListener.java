/*
 * Animator update listener that moves the drawstring view to each animated top offset and, at 0,
 * collapses the window and notifies the layout.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * 主容器偏移监听器
 */
class MainLayoutSlideListener implements AnimatorUpdateListener {
    
    final TopMenuMainLayout layout;

    MainLayoutSlideListener(TopMenuMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        layout.drawstringView.applyTopOffset(offset);
        
        // Needs an exact 0; an animation that stops short of 0 never runs the hide steps.
        if (offset == 0) {
            layout.drawstringView.setWindowHeight(offset);
            layout.onHidden();
        }
    }
}
