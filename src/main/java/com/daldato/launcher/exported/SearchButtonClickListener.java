package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** Searches what the box holds. */
public class SearchButtonClickListener implements View.OnClickListener {

    private final BaiduQuickSearchView view;

    public SearchButtonClickListener(BaiduQuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BaiduQuickSearchView.submitSearch(view, v);
    }
}
