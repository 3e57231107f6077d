package com.daldato.launcher.exported;

import com.daldato.launcher.style.market.view.MarketListWrapper;

/** The market list shows its entries again. */
public class RefreshItemsTask implements Runnable {
    private final MarketListWrapper wrapper;

    public RefreshItemsTask(MarketListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (MarketListWrapper.accessAdapter(wrapper) != null) {
            MarketListWrapper.accessAdapter(wrapper).notifyDataSetChanged();
        }
    }
}
