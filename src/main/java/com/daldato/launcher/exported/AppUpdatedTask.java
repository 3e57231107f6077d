package com.daldato.launcher.exported;

import com.daldato.launcher.style.market.view.MarketListWrapper;

/** An app was updated: its market entry (found by the APK's URL) shows its state again. */
public class AppUpdatedTask implements Runnable {
    private final MarketListWrapper wrapper;
    private final AppInfo info;

    public AppUpdatedTask(MarketListWrapper wrapper, AppInfo info) {
        this.wrapper = wrapper;
        this.info = info;
    }

    @Override
    public void run() {
        String url = UrlUtils.normalize(info.apkUrl);
        ItemInfo item = MarketListWrapper.accessFindItem(wrapper, url);
        if (item != null) {
            MarketListWrapper.accessDownloadStatus(wrapper).remove(url);
            item.flags &= ~0xFF;
            item.flags |= 4;
            MarketListWrapper.accessAdapter(wrapper).notifyDataSetChanged();
        }
    }
}
