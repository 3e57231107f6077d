package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** The logo opens the search panel. */
public class LogoClickListener implements View.OnClickListener {

    private final BaiduQuickSearchView view;

    public LogoClickListener(BaiduQuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openSearch((ItemInfo) view.getTag());
    }
}
