package com.daldato.launcher.exported;

import android.view.KeyEvent;
import android.widget.TextView;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** The keyboard's search (or enter) key searches what the box holds. */
public class EditorActionListener implements TextView.OnEditorActionListener {

    private final BaiduQuickSearchView view;

    public EditorActionListener(BaiduQuickSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        BaiduQuickSearchView.submitSearch(view, v);
        return true;
    }
}
