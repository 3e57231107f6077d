package com.baidu.dx.personalize.theme.localmanage;

/**
 * When the gallery settles on an item (state 4), that item and its neighbours get bound and the
 * screen's title, arrows and buttons follow it.
 */
class GalleryPageListener implements MySlideView2.OnScrollListener {
    final LocalManagerDetailActivity activity;

    GalleryPageListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(MySlideView2 view, int x) {
    }

    @Override
    public void onStateChanged(MySlideView2 view, int state, int index) {
        if (state != 4) {
            return;
        }
        for (int i = index - 1; i <= index + 1; i++) {
            if (i >= 0 && i < activity.getItemCount()) {
                activity.bindItem(i);
            }
        }
        activity.updateForPosition(index);
    }
}
