/*
 * Container that pairs a tab strip with a category list, both found by id after inflation. It
 * forwards listener registration to each of them, so callers configure both through this one view.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldato.launcher2.R;

public class DXHotTabToggleView extends RelativeLayout {

    DXHotTabListScrollView tabListView;
    DXHotCategoryListScrollView categoryListView;

    public DXHotTabToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DXHotTabToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXHotTabToggleView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Both lookups happen only here, so the getters return null, and the setters fail, until
        // inflation has finished.
        tabListView = (DXHotTabListScrollView) findViewById(R.id.dxhot_tab_scroll_view);
        categoryListView = (DXHotCategoryListScrollView) findViewById(R.id.dxhot_category_list_view);
    }

    /**
     * A non-null listener is wrapped in TabToggleCallback together with this view; null clears
     * the strip's listener.
     */
    public void setTabListener(IndexListener listener) {
        if (listener == null) {
            this.tabListView.setTabListener(null);
        } else {
            this.tabListView.setTabListener(new TabToggleCallback(this, listener));
        }
    }

    /**
     * The listener is passed straight to the category list, without the wrapping applied to the
     * tab listener.
     */
    public void setCategoryListener(OnIndexSelectedListener l) {
        this.categoryListView.setSelectionListener(l);
    }

    public DXHotTabListScrollView getTabListView() {
        return this.tabListView;

    }

    public DXHotCategoryListScrollView getCategoryListView() {
        return this.categoryListView;
    }
}
