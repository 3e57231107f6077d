package com.daldato.launcher.exported;

import java.util.ArrayList;

import com.daldato.launcher.style.market.view.MarketListWrapper;

/**
 * Off the main thread, each entry's download is looked up in the store (0 running, 1 stopped,
 * 2 done) and recorded by URL; then the entries show their states.
 */
public class ScheduleLoadTask implements Runnable {
    private final MarketListWrapper wrapper;

    public ScheduleLoadTask(MarketListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        DownloadManager store = DownloadManager.getInstance(wrapper.getContext());
        final ArrayList items = wrapper.items == null ? new ArrayList() : new ArrayList(wrapper.items);
        for (Object o : items) {
            ItemInfo item = (ItemInfo) o;
            if (item.model == null || item.model.downloadUrl == null) {
                continue;
            }
            long id = store.findDownloadId(item.model.downloadUrl, String.valueOf(item.model.title));
            DownloadInfo info = id > 0 ? store.getDownloadInfo(id) : null;
            if (info != null) {
                MarketListWrapper.accessDownloadStatus(wrapper).put(UrlUtils.normalize(item.model.downloadUrl), info.status);
            }
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : items) {
                    ItemInfo item = (ItemInfo) o;
                    if (item.model != null) {
                        MarketListWrapper.accessUpdateStatus(wrapper, item, 0, item.model.downloadUrl);
                    }
                }
                if (MarketListWrapper.accessAdapter(wrapper) != null) {
                    MarketListWrapper.accessAdapter(wrapper).notifyDataSetChanged();
                }
            }
        });
    }
}
