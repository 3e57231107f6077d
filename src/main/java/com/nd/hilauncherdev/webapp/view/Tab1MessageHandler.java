/*
 * Applies Tab1LoadThread's result code on the handler's thread, growing the list or switching to
 * the empty or error view.
 */
package com.nd.hilauncherdev.webapp.view;

import android.os.Handler;
import android.os.Message;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;


class Tab1MessageHandler extends Handler {

    final ViewWebAppTab1 tab;

    Tab1MessageHandler(final ViewWebAppTab1 tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 加载成功
                // pageIndex is loaded pages plus one, so the next load asks for the following
                // page.
                tab.pageIndex++;
                tab.webApps.addAll(tab.pendingWebApps);
                tab.adapter.notifyDataSetChanged();
                tab.showOnly(tab.listView);
                break;
            case 1: // 已无更多数据
                // Only an empty first page shows the empty view; e.g. after pages 1 and 2
                // pageIndex is 3, and an empty page 3 leaves the list as it is.
                if (1 == tab.pageIndex) {
                    tab.showOnly(tab.emptyView);
                    StatisticsReporter.submitEventLabel(tab.context,
                            14071201, "2");
                }
                break;
            case -1: // 加载异常
                tab.showOnly(tab.errorView);
                break;
        }
        super.handleMessage(msg);
    }

}
