package com.daldato.launcher2.dxhot.view;

/**
 * Stops the category page's loading animation and puts the still spinner icon back, once the
 * content or the error is shown.
 */
class ErrorTask implements Runnable {

    private final DXHotCategoryView categoryView;

    ErrorTask(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void run() {
        if (categoryView.loadingAnimation != null) {
            categoryView.loadingAnimation.stop();
        }
        categoryView.resetSpinnerIcon();
    }
}
