/*
 * Pages through views made by a SpinnerAdapter inside a MySlideView2 and offers a spinner-like
 * selection API. setAdapter turns every adapter item into a page and can start on a chosen item
 * id. Scroll state changes, the first sizing and setSelection all call the item-selected listener
 * with null views and zero position and id, so a listener must read the page through
 * getSelectedItemPosition.
 */
package com.daldato.launcher2.themewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.daldato.launcher2.theme.MySlideView2;

public class MyAdapterSlideView extends MySlideView2 {

    public MyAdapterSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyAdapterSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdapterSlideView(Context context) {
        super(context);
    }

    private SpinnerAdapter mAdapter;

    /** The detail screen this slide view pages through. */
    private android.view.View detailView;

    public void setDetailView(android.view.View detailView) {
        this.detailView = detailView;
    }

    /** The adapter item to show first when an adapter is set; -1 for none. */
    private long selectedItemId = -1;

    /**
     * Has an effect only when called before setAdapter, because that is the only place the id is
     * compared.
     */
    public void setSelectedThemeId(long itemId) {
        selectedItemId = itemId;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        mAdapter = adapter;
        // Pages are added on each call and earlier ones are not removed. If several items share
        // the id, the last match becomes the current page.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
            if (selectedItemId != -1 && mAdapter.getItemId(i) == selectedItemId) {
                setCurrentPage(i);
            }
        }
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void reportScrollStateChange(int mTouchState) {
        super.reportScrollStateChange(mTouchState);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(null, null, 0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old width of 0 marks the first size given to the view, so the listener hears once
        // when the pages first get a width.
        if (oldw == 0) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(null, null, 0, 0);
            }
        }
    }

    public int getSelectedItemPosition() {
        return super.getCurrentPage();
    }

    public void setSelection(int position) {
        super.setCurrentPage(position);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(null, null, 0, 0);
        }
    }

}
