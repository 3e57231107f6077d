package com.daldato.launcher.exported;

import com.daldato.launcher.style.market.view.MarketListWrapper;

/** A download was stopped: its entry shows the download's new state. */
public class FinishDownloadTask implements Runnable {
    private final MarketListWrapper wrapper;
    private final ItemInfo item;
    private final String url;

    public FinishDownloadTask(MarketListWrapper wrapper, ItemInfo item, String url) {
        this.wrapper = wrapper;
        this.item = item;
        this.url = url;
    }

    @Override
    public void run() {
        MarketListWrapper.accessUpdateStatus(wrapper, item, 0, url);
        MarketListWrapper.accessAdapter(wrapper).notifyDataSetChanged();
    }
}
