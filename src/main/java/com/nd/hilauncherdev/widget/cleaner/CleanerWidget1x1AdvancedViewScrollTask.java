package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

/**
 * Shows the view and animates it back to scroll 0.
 */
class CleanerWidget1x1AdvancedViewScrollTask implements Runnable {
    final CleanerWidget1x1AdvancedView view;

    CleanerWidget1x1AdvancedViewScrollTask(CleanerWidget1x1AdvancedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        // Jumps by scrollOffset first. For example, with an offset of 100 from 0, it slides from
        // 100 back to 0.
        view.scrollBy(0, view.scrollOffset);
        // A dy of -scrollY always ends the scroll at 0, over 500 ms.
        view.scroller.startScroll(0, view.getScrollY(), 0, -view.getScrollY(), 500);
        view.invalidate();
    }
}
