/*
 * Starts loading the next ranking page when the user drags the scroll view to its bottom.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.MotionEvent;
import android.view.View;

class RankingScrollTouchListener implements View.OnTouchListener {
    final ThemeShopV2ForRankingView view;

    RankingScrollTouchListener(ThemeShopV2ForRankingView view) {
        this.view = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Bottom means scrollY plus view height equals content height, for example content
                // 2000 px, view 800 px and scrollY 1200 px.
                if (v.getScrollY() + v.getHeight() == view.scrollView.getChildAt(0).getMeasuredHeight()) {
                    // Shown on the touch thread before the load thread starts.
                    this.view.loadingLayout2.setVisibility(View.VISIBLE);
                    Thread loadMoreData = new Thread(new RankingLoadMoreRunnable(this));
                    loadMoreData.start();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }
}
