package com.daldato.launcher.exported;

import android.view.View;
import android.widget.TextView;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** A default hot word (shown while there is no hot list) is searched. */
public class DefaultHotWordClickListener implements View.OnClickListener {

    private final BaiduQuickSearchView view;

    public DefaultHotWordClickListener(BaiduQuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BaiduQuickSearchView.getSearchManager(view).search(((TextView) v).getText().toString(), "default");
    }
}
