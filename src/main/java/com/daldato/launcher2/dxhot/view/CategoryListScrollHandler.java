/*
 * Rebuilds the category tab strip from categories when message 1 arrives. Each tab gets a fifth of
 * the container's parent width, and the tab at initialIndex is then selected by a simulated click
 * on its tab body.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.daldato.launcher2.R;
import com.daldato.launcher2.icon.IconUtilities;

class CategoryListScrollHandler extends Handler{

    final DXHotCategoryListScrollView categoryScrollView;

    CategoryListScrollHandler(DXHotCategoryListScrollView categoryScrollView) {
        this.categoryScrollView = categoryScrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (categoryScrollView.categories == null) {
                    return;
                }
                // The parent must already be laid out, because before layout getWidth returns 0
                // and every tab gets zero width. A 1080 px parent gives a pageWidth of 216.
                categoryScrollView.pageWidth = ((ViewGroup) categoryScrollView.categoryContainer
                        .getParent()).getWidth() / 5;
                int mHeight = IconUtilities.dipToPx(33);
                categoryScrollView.categoryContainer.removeAllViews();
                for (int i = 0; i < categoryScrollView.categories.size(); i++) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            categoryScrollView.pageWidth, mHeight);
                    ViewGroup v = (ViewGroup) categoryScrollView.createCategoryView(i);
                    View tabBody = v.findViewById(R.id.category_tab_body);
                    RelativeLayout.LayoutParams bodyLp = (RelativeLayout.LayoutParams) tabBody.getLayoutParams();
                    // The inner body takes 80% of the tab width and 60% of its height, rounded by
                    // adding 0.5: 216 gives 173, and a 99 px height gives 59.
                    bodyLp.width = (int) (categoryScrollView.pageWidth * 0.8 + 0.5);
                    bodyLp.height = (int) (mHeight * 0.6 + 0.5);
                    categoryScrollView.categoryContainer.addView(v, lp);
                }
                if (categoryScrollView.initialIndex >= 0
                        && categoryScrollView.initialIndex < categoryScrollView.categoryContainer.getChildCount()) {
                    ViewGroup v = (ViewGroup) categoryScrollView.categoryContainer.getChildAt(categoryScrollView.initialIndex);
                    if (v != null) {
                        View tabBody = v.findViewById(R.id.category_tab_body);
                        // Clicking the body runs the selection logic of its click listener, so the
                        // first selection behaves like a user tap.
                        tabBody.performClick();
                    }
                }
                break;
        }
    }

}
