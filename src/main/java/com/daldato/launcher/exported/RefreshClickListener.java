package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** The next hot words show. */
public class RefreshClickListener implements View.OnClickListener {

    private final BaiduQuickSearchView view;

    public RefreshClickListener(BaiduQuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.refreshHotWords();
        BaiduQuickSearchView.updateRefreshButton(view);
    }
}
