package com.nd.hilauncherdev.widget.baidu;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.HotWordProvider2;

import java.util.List;

/** Fetches the hot words (on the loader thread) and hands them to the main thread. */
class HotWordLoadTask implements Runnable {
    final HotWordProvider provider;

    HotWordLoadTask(HotWordProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        List list = HotWordProvider2.getResultPage(0, false);
        provider.uiHandler.sendMessage(provider.uiHandler.obtainMessage(0, list));
    }
}
