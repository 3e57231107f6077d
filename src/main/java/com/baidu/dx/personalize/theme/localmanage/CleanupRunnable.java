/*
 * Tears down the detail screen: recycles each DetailItemView child of the gallery, empties the
 * gallery, then clears the activity's view and item references.
 */
package com.baidu.dx.personalize.theme.localmanage;

class CleanupRunnable implements Runnable {
    final LocalManagerDetailActivity activity;

    CleanupRunnable(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.gallery.getChildCount(); i++) {
            if (activity.gallery.getChildAt(i) instanceof DetailItemView) {
                ((DetailItemView) activity.gallery.getChildAt(i)).recycle();
            }
        }
        // Removal comes after the loop, which reaches children by index; gallery is then nulled,
        // so run cannot be repeated.
        activity.gallery.removeAllViews();
        activity.deleteView = null;
        activity.gallery = null;
        activity.leftArrow = null;
        activity.rightArrow = null;
        activity.items = null;
        activity.actionButton = null;
        activity.titleView = null;
        activity.useButton = null;
    }
}
