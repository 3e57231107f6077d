package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * 主容器滑入动画监听器
 */
class MainLayoutAnimationListener implements AnimatorUpdateListener {
    
    final TopMenuMainLayout layout;
    
    private final boolean visible;
    
    MainLayoutAnimationListener(TopMenuMainLayout layout, boolean visible) {
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        layout.drawstringView.applyTopOffset(offset);
        
        // Reaching 0 also shrinks the window and tells the layout; updateOffset still
        // applies this frame first.
        if (offset == 0) {
            layout.drawstringView.setWindowHeight(offset);
            layout.onHidden();
        }
        
        // Needs an exact match. ValueAnimator delivers the end value on its last frame, so an
        // animation ending at this size always sets auto-scroll and sends both events.
        if (offset == DisplayUtils.getScreenSize()[1]) {
            layout.contentLayout.setAutoScrollEnabled(visible);
            CvAnalysis.submitPageStartEvent(layout.getContext(), 46020001);
            StatisticsReporter.submitEventLabel(layout.getContext(), 59071220, "yy");
        }
    }
}
