package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** The hot word in place 4 is searched. */
public class HotWord4ClickListener implements View.OnClickListener {

    private final BaiduQuickSearchView view;
    private final String word;

    public HotWord4ClickListener(BaiduQuickSearchView view, String word) {
        this.view = view;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        BaiduQuickSearchView.getSearchManager(view).search(word, "hotword");
    }
}
