package com.daldato.launcher.exported;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView;

/** The hot words changed: the box shows the first ones. */
public class HotListChangedTask implements Runnable {

    private final BaiduQuickSearchView view;

    public HotListChangedTask(BaiduQuickSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        BaiduQuickSearchView.updateRefreshButton(view);
        view.refreshHotWords();
    }
}
