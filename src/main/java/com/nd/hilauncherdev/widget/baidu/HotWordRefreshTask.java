package com.nd.hilauncherdev.widget.baidu;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.HotWordProvider2;

/** Drops the held hot words and fetches them again. */
class HotWordRefreshTask implements Runnable {
    final HotWordProvider provider;

    HotWordRefreshTask(HotWordProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        HotWordProvider2.resultList = null;
        provider.loaderHandler.post(provider.loadTask);
    }
}
