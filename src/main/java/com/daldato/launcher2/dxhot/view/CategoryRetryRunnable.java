/*
 * Calls the category view's showLoading when run, so a retry can be posted with a delay.
 */
package com.daldato.launcher2.dxhot.view;

class CategoryRetryRunnable implements Runnable {

    final DXHotCategoryView categoryView;

    CategoryRetryRunnable(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void run() {
        categoryView.showLoading();
    }

}
