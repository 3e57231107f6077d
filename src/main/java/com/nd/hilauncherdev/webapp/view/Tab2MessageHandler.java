/*
 * Applies Tab2LoadThread's result on the handler's thread: items are appended to the list and
 * shown, while an empty result or an exception shows the empty or error view.
 */
package com.nd.hilauncherdev.webapp.view;

import android.os.Handler;
import android.os.Message;

class Tab2MessageHandler extends Handler {

    final ViewWebAppTab2 tab;

    Tab2MessageHandler(final ViewWebAppTab2 tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 加载成功
                tab.webApps.addAll(tab.pendingWebApps);
                tab.adapter.notifyDataSetChanged();
                tab.showOnly(tab.listView);
                break;
            case 1: // 无数据
                tab.showOnly(tab.emptyView);
                break;
            case -1: // 加载异常
                tab.showOnly(tab.errorView);
                break;
        }
        super.handleMessage(msg);
    }

}
