/*
 * Delegates to the category view's showLoading, so a retry by tap follows the same path as
 * CategoryRetryRunnable.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;

/**
 * Simply trigger a retry request
 */
class CategoryRetryClickListener implements View.OnClickListener {

    final DXHotCategoryView categoryView;

    CategoryRetryClickListener(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onClick(View v) {
        categoryView.showLoading();
    }

}
