/*
 * Finishes the screen that hosts the category view; the cast requires that view's context to be an
 * Activity.
 */
package com.daldato.launcher2.dxhot.view;

import android.app.Activity;
import android.view.View;

/**
 * Simply close the activity
 */
class CategoryCloseClickListener implements View.OnClickListener {

    final DXHotCategoryView categoryView;

    CategoryCloseClickListener(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onClick(View v) {
        ((Activity) categoryView.context).finish();
    }

}
