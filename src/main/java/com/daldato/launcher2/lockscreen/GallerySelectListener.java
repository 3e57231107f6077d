package com.daldato.launcher2.lockscreen;

import com.daldato.launcher2.theme.MySlideView2;
import com.daldato.launcher2.theme.PageChangeListener;

/**
 * Keeps the details screen's title, arrows and buttons in step with the gallery's selected page.
 */
class GallerySelectListener implements PageChangeListener {
    final LockScreenDetailsView detailsView;

    GallerySelectListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    public void onSlideScrolled(MySlideView2 view, int dx) {
    }

    public void onSlidePageSelected(MySlideView2 view, int state, int page) {
        if (page >= 0 && page < detailsView.packageList.size()) {
            detailsView.updateViews(page);
        }
    }
}
