/*
 * An EditText that, before taking focus, asks its BaiduQuickSearchView to load data whenever the
 * BaiduSearchHelper reports that it is not ready.
 */
package com.daldato.launcher2.baiduquicksearch;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class BaiduSearchEditText extends EditText {

    BaiduQuickSearchView searchView;

    public BaiduSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduSearchEditText(Context context) {
        super(context);
    }

    public BaiduSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // searchView is dereferenced here, so setContentView must be called before any focus
        // request arrives while the helper is not ready; focus then proceeds as usual after
        // initData.
        if (!BaiduSearchHelper.getInstance(getContext()).isReady()) {
            searchView.initData();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setContentView(BaiduQuickSearchView searchView) {
        this.searchView = searchView;
    }
}
