/*
 * Slide change listener that forwards each scroll offset of a MySlideView2 to the details view
 * through updateSlideOffset. The page index is not passed on, and page selection events are
 * ignored.
 */
package com.daldato.launcher2.lockscreen;

import com.daldato.launcher2.theme.MySlideView2;
import com.daldato.launcher2.theme.OnSlideChangeListener;

class SlideListener implements OnSlideChangeListener {
    final LockScreenDetailsView detailsView;

    SlideListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onPageScrolled(MySlideView2 slideView, int page, int offset) {
        detailsView.updateSlideOffset(offset);
    }

    @Override
    public void onPageSelected(MySlideView2 slideView, int page) {
    }
}
